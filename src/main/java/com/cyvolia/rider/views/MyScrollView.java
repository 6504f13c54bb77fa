/*
 * A ScrollView that reports each change of scroll position to one optional listener.
 */
package com.cyvolia.rider.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * MyScrollView
 * 标题 ： 可监听滑动距离的 ScrollView
 *
 * @ClassName MyScrollView
 * @FileName MyScrollView
 */
public class MyScrollView extends ScrollView {

    /**
     * Only one listener is held; setting another replaces it, and null stops the reports.
     */
    private MyScrollViewListener scrollViewListener;

    /**
     * Receives the new x and y scroll offsets followed by the previous ones, in pixels.
     */
    public interface MyScrollViewListener {
        void onScrollChanged(int x, int y, int oldx, int oldy);
    }

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(MyScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The listener runs only after the superclass has handled the change.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(x, y, oldx, oldy);
        }
    }
}
