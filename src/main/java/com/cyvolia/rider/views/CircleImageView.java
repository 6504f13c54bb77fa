/*
 * Draws an image view clipped to the largest circle centered in its bounds.
 */
package com.cyvolia.rider.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * CircleImageView
 * 标题 ： 圆形图片(头像)
 *
 * @ClassName CircleImageView
 * @FileName CircleImageView
 */
public class CircleImageView extends AppCompatImageView {

    /**
     * Reused across draws so no path is allocated per frame; it is reset each time because the
     * view size can change.
     */
    private final Path path = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        path.reset();
        // The radius is half the shorter side: a 100 by 60 view gives center (50, 30) and radius
        // 30.
        path.addCircle(cx, cy, Math.min(cx, cy), Path.Direction.CW);
        // save and restore keep the clip limited to the image drawing.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
