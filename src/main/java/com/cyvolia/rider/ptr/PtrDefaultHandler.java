/*
 * Provides the default refresh gate: the frame may start a pull only when its content cannot
 * scroll any further up.
 */
package com.cyvolia.rider.ptr;

import android.view.View;
import android.view.ViewGroup;

/**
 * PtrDefaultHandler
 * 标题 ： 默认的下拉判断
 *
 * @ClassName PtrDefaultHandler
 * @FileName PtrDefaultHandler
 */
public class PtrDefaultHandler {

    /**
     * 内容(及其中显示着的可滑动子 View)都已滑到顶部时可以下拉
     */
    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        // A frame with no content can always be pulled.
        return content == null || !canChildScrollUp(content);
    }

    /**
     * Searches the view and its descendants depth-first; hidden or gone views never count, and the
     * first visible one that can still scroll up blocks the pull.
     */
    private static boolean canChildScrollUp(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canChildScrollUp(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
