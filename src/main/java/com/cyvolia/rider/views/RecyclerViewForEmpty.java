/*
 * Keeps a list and a separate empty view in opposite visibility. An observer moves with the
 * adapter and rechecks the item count on changes, inserts and removes. setAdapter and setEmptyView
 * recheck at once, so the pair is right as soon as both are set.
 */
package com.cyvolia.rider.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * RecyclerViewForEmpty
 * 标题 ： 可设置空布局的 RecyclerView
 * 没有 adapter 或没有数据时显示 emptyView 并隐藏列表，有数据时反之
 *
 * @ClassName RecyclerViewForEmpty
 * @FileName RecyclerViewForEmpty
 */
public class RecyclerViewForEmpty extends RecyclerView {

    private View emptyView;

    /**
     * Only these three events can change the item count. Range-changed and moved events leave it
     * as it was, so they need no recheck.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };

    public RecyclerViewForEmpty(Context context) {
        super(context);
    }

    public RecyclerViewForEmpty(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewForEmpty(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The observer is taken off the old adapter before the swap, so a replaced adapter no
        // longer triggers rechecks on this view.
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        checkIfEmpty();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkIfEmpty();
    }

    private void checkIfEmpty() {
        // Until an empty view is given, the list's own visibility is left untouched.
        if (emptyView == null) {
            return;
        }
        // A null adapter counts as empty, so setAdapter(null) shows the empty view and hides the
        // list.
        boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        setVisibility(empty ? GONE : VISIBLE);
    }
}
