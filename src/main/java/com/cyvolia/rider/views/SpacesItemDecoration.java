/*
 * Adds spacing between RecyclerView items in one of three styles chosen by type. getItemOffsets
 * reserves a gap for each item. For type 0 only, onDraw paints a 1 px light gray line into the gap
 * reserved under every item but the last.
 */
package com.cyvolia.rider.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyvolia.rider.utils.ScreenSize;

/**
 * SpacesItemDecoration
 * 标题 ： 列表间距
 * type 0：竖向列表的细分隔线；1：竖向卡片之间的间距；2：横向图片之间的间距
 *
 * @ClassName SpacesItemDecoration
 * @FileName SpacesItemDecoration
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int type;
    private final int space;
    private final Paint paint;

    /**
     * Type 0 gives 1 px and type 1 gives 10 dp. Any other value gives 8 dp, and also takes the
     * type 2 branch in getItemOffsets.
     */
    public SpacesItemDecoration(Context context, int type) {
        this.type = type;
        if (type == 0) {
            space = 1;
        } else if (type == 1) {
            space = ScreenSize.dip2px(context, 10);
        } else {
            space = ScreenSize.dip2px(context, 8);
        }
        paint = new Paint();
        paint.setColor(0xFFE5E5E5);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (type == 2) {
            //横向：第一项之外左侧留空
            if (position > 0) {
                // A left gap only from position 1 on puts space between images but never before
                // the first one.
                outRect.left = space;
            }
        } else if (type == 1) {
            //卡片：每项上方留空
            outRect.top = space;
        } else {
            //分隔线：最后一项之外下方留线
            if (position < state.getItemCount() - 1) {
                outRect.bottom = space;
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (type != 0) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Skips views without an adapter position and the last item, matching getItemOffsets,
            // which reserves no space under the last item. With 5 items, lines are drawn under
            // positions 0 to 3.
            if (position < 0 || position >= state.getItemCount() - 1) {
                continue;
            }
            // The line fills exactly the reserved gap: from the child's bottom edge down by space
            // pixels, between the list's left and right padding.
            int top = child.getBottom();
            c.drawRect(left, top, right, top + space, paint);
        }
    }
}
