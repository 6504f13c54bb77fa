/*
 * Calls loadMore whenever a downward scroll leaves the last adapter item visible in a list laid
 * out by a LinearLayoutManager.
 */
package com.cyvolia.rider.listener;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * LoadMoreScrollListener
 * 标题 ： 列表滑到最后一项时加载更多
 *
 * @ClassName LoadMoreScrollListener
 * @FileName LoadMoreScrollListener
 */
public abstract class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        //只处理向下滑动
        if (dy <= 0) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Other layout managers are ignored; GridLayoutManager extends LinearLayoutManager and so
        // is handled.
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int lastPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        // This fires on every downward scroll event while the last item stays visible, e.g. with
        // 20 items each step that still shows position 19 calls loadMore again.
        if (lastPosition == layoutManager.getItemCount() - 1) {
            loadMore();
        }
    }

    /**
     * 加载更多
     */
    public abstract void loadMore();
}
