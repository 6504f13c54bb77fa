/*
 * Shows a paged list of installment plans in a RecyclerView, with an optional footer row that
 * reports load-more progress. The caller builds it from the plan list of a StagingOrderListEty. It
 * then drives the footer with showLoadMore, showLoadError, showLoadComplete and disableLoadMore,
 * which set the isHaveStatesView flag and the mCurrentItemType code. getItemCount, getItemViewType
 * and onBindViewHolder read those two values. The scroll listener added on attach overrides
 * loadMore to ask the registered OnRecyclerViewListener for more data, and row clicks reach the
 * same listener with the row position.
 */
package com.cyvolia.rider.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvolia.rider.R;
import com.cyvolia.rider.entity.StagingOrderListEty;
import com.cyvolia.rider.listener.LoadMoreScrollListener;

import java.util.List;

/**
 * 分期订单列表Adapter
 */
public class StagingOrderListAdp extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * View type codes returned by getItemViewType: plan rows use CONTENT, and the single footer
     * row uses LOADMORE.
     */
    private static final int CONTENT = 0;
    private static final int LOADMORE = 1;
    private final Context context;
    private final List<StagingOrderListEty.PlanBean> data;

    private boolean isHaveStatesView;//加载更多item是否显示
    private boolean isLoadError;//加载更多item是否加载错误

    /**
     * Read by both loadMore and the footer binding, so a change to these codes must be made in
     * both switches.
     */
    private int mCurrentItemType;//3:加载失败 4:加载完毕 5:加载中 6:关闭加载更多

    public StagingOrderListAdp(Context context, StagingOrderListEty data) {
        this.context = context;
        // getItemCount and onBindViewHolder read the list returned by getPlan here on every call.
        this.data = data.getPlan();
        // Starts hidden and in state 6, so the first loadMore call is allowed to start a load.
        mCurrentItemType = 6;
        isHaveStatesView = false;
        isLoadError = false;
        mLoadMoreScrollListener = new LoadMoreScrollListener() {
            @Override
            public void loadMore() {
                // State 4 and a missing listener block any request. State 5 matches neither case,
                // so repeated calls during a load do not start a second one.
                if (mCurrentItemType != 4 && mOnrecylerviewListener!= null) {
                    switch (mCurrentItemType) {
                        case 3://加载失败了，用户从新上拉的时候我们继续加载
                            // The footer is put into state 5 before startloadmore runs, so further
                            // loadMore calls are ignored until the caller reports a result.
                            showLoadMore();
                            mOnrecylerviewListener.startloadmore();
                            break;

                        case 6://当前控件没有下拉加载更多
                            showLoadMore();
                            mOnrecylerviewListener.startloadmore();
                            break;
                    }
                }
            }
        };
    }

    /**
     * Assigned once in the constructor, before any attach can register it.
     */
    private final LoadMoreScrollListener mLoadMoreScrollListener;

    /**
     * Receives row clicks and load-more requests. It stays null until setOnRecyclerViewListener is
     * called, and both loadMore and onClick check for null.
     */
    private OnRecyclerViewListener mOnrecylerviewListener = null;

    public void setOnRecyclerViewListener(OnRecyclerViewListener mOnrecylerviewListener) {

        this.mOnrecylerviewListener = mOnrecylerviewListener;
    }

    public interface OnRecyclerViewListener {
        void onItemClick(View view, int position);
        void startloadmore();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case LOADMORE:
                View FootView = LayoutInflater.from(context).inflate(R.layout.item_loadmore_foot, parent, false);
                holder = new FootViewHolder(FootView);
                break;

            case CONTENT:
                View itemView = LayoutInflater.from(context).inflate(R.layout.adp_stagingorderlist_item, parent, false);
                holder = new StagingHolder(itemView);
                // Only plan rows get the click handler; the footer row is never clickable.
                itemView.setOnClickListener(this);
                break;
            default:
                holder = null;
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Stores the adapter position in the view tag so onClick can report it. It is set again on
        // every bind because recycled views move between positions.
        holder.itemView.setTag(position);
        StagingOrderListEty.PlanBean bean;
        switch (getItemViewType(position)) {
            case LOADMORE:
                FootViewHolder footViewHolder = (FootViewHolder) holder;
                // Picks the footer text from the current state. State 6 sets nothing, so the view
                // keeps its earlier or layout text.
                switch (mCurrentItemType) {
                    case 3:
                        footViewHolder.tv_hint.setText("加载失败!");
                        break;

                    case 4:
                        footViewHolder.tv_hint.setText("数据已全部加载!");
                        break;

                    case 5:
                        footViewHolder.tv_hint.setText("正在加载中");
                        break;
                    case 6:

                        break;
                }
                break;
            case CONTENT:
                // When the footer is shown it sits at data.size(), so CONTENT positions always run
                // from 0 to data.size() - 1.
                bean = data.get(position);
                StagingHolder stagingHolder = (StagingHolder) holder;
                stagingHolder.tv_status_name.setText(bean.getStatus());
                stagingHolder.tv_order_ordersyn.setText(String.format("订单号:\t%s", bean.getUser_order_ordersyn()));
                // With money 3000 and 12 months this reads 3000元, a tab, then 共12期.
                stagingHolder.tv_staging.setText(String.format("%s元\t共%s期",bean.getMoney(), bean.getConfig_month()));
                break;
        }

    }

    @Override
    public int getItemCount() {
        // With 10 plans the count is 10, or 11 while the footer is shown.
        return isHaveStatesView ? data.size() + 1 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With 10 plans and the footer shown, position 10 is LOADMORE and positions 0 to 9 are
        // CONTENT.
        return isHaveStatesView && position == getItemCount() - 1 ? LOADMORE : CONTENT;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Hooks the listener built in the constructor into scrolling; no other code in this class
        // calls loadMore.
        recyclerView.addOnScrollListener(mLoadMoreScrollListener);
    }


    class StagingHolder extends RecyclerView.ViewHolder {

        private final TextView tv_order_ordersyn;
        private final TextView tv_status_name;
        private final TextView tv_staging;

        public StagingHolder(View itemView) {
            super(itemView);
            this.tv_order_ordersyn = (TextView) itemView.findViewById(R.id.tv_order_ordersyn);
            this.tv_status_name = (TextView) itemView.findViewById(R.id.tv_status_name);
            this.tv_staging = (TextView) itemView.findViewById(R.id.tv_staging);

        }
    }

    class FootViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_hint;

        public FootViewHolder(View itemView) {
            super(itemView);
            this.tv_hint = (TextView) itemView.findViewById(R.id.tv_hint);
        }
    }



    /**
     * 显示正在加载更多
     */
    public void showLoadMore() {
        mCurrentItemType = 5;
        isLoadError = false;
        // Sends an insert when the footer was hidden and a change when it was already shown. With
        // 10 plans, the first call inserts position 10 and later calls only rebind it.
        boolean shown = isHaveStatesView;
        isHaveStatesView = true;
        if (shown) notifyItemChanged(getItemCount() - 1);
        else notifyItemInserted(getItemCount() - 1);
    }

    /**
     * 显示加载出错
     */
    public void showLoadError() {
        mCurrentItemType = 3;
        isLoadError = true;
        boolean shown = isHaveStatesView;
        isHaveStatesView = true;
        if (shown) notifyItemChanged(getItemCount() - 1);
        else notifyItemInserted(getItemCount() - 1);
    }

    /**
     * 显示加载数据完毕
     */
    public void showLoadComplete() {
        mCurrentItemType = 4;
        isLoadError = false;
        boolean shown = isHaveStatesView;
        isHaveStatesView = true;
        if (shown) notifyItemChanged(getItemCount() - 1);
        else notifyItemInserted(getItemCount() - 1);
    }

    /**
     * 关闭上拉加载更多功能
     */
    public void disableLoadMore() {
        // Returning to state 6 lets a later loadMore start again. notifyDataSetChanged rebinds
        // every row once the footer row is gone.
        mCurrentItemType = 6;
        isHaveStatesView = false;
        isLoadError = false;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if(mOnrecylerviewListener!=null){
            // The tag holds the position from the last bind and is unboxed to int here.
            mOnrecylerviewListener.onItemClick(v, (int) v.getTag());
        }
    }
}
