package com.cyvolia.rider.ptr;

import android.view.View;

/**
 * PtrHandler
 * 标题 ： 下拉刷新回调
 *
 * @ClassName PtrHandler
 * @FileName PtrHandler
 */
public interface PtrHandler {

    /**
     * 是否可以开始下拉(通常为内容已滑到顶部)
     */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    /**
     * 开始刷新，结束时调用 frame.refreshComplete()
     */
    void onRefreshBegin(PtrFrameLayout frame);
}
