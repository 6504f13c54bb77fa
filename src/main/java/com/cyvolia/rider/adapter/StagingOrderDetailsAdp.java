/*
 * Lists the repayment plan of an installment order in a RecyclerView and can append one footer row
 * for paging. Plans whose repay_plan_status is "0" get a row with a pay button, and all others get
 * a read-only row. A tap on a pay button reports the plan index through returnmoney. A scroll
 * listener, attached in onAttachedToRecyclerView, triggers loadMore; depending on
 * mCurrentItemType, loadMore shows the footer and asks the listener to startloadmore. The show and
 * disable methods then set the state and insert, refresh or drop the footer.
 */
package com.cyvolia.rider.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvolia.rider.R;
import com.cyvolia.rider.entity.StagingOrderDetailsEty;
import com.cyvolia.rider.listener.LoadMoreScrollListener;

public class StagingOrderDetailsAdp extends RecyclerView.Adapter implements View.OnClickListener {
    private final Context context;
    private final StagingOrderDetailsEty data;
    private OnRecyclerViewListener mOnrecylerviewListener;
    private final LoadMoreScrollListener mLoadMoreScrollListener;
    /**
     * Paging state code: 6 is set by the constructor and disableLoadMore, 5 by showLoadMore, 3 by
     * showLoadError and 4 by showLoadComplete. Only 6 and 3 let a scroll start another load.
     */
    private int mCurrentItemType;
    private static final int END = 0;
    private static final int STAGING = 1;
    private static final int LOADMORE = 2;
    /**
     * When this is true, getItemCount adds one footer row after the plans.
     */
    private boolean isHaveStatesView;
    private boolean isLoadError;

    public StagingOrderDetailsAdp(Context context, StagingOrderDetailsEty data) {
        mOnrecylerviewListener = null;
        this.context = context;
        this.data = data;
        mCurrentItemType = 6;
        isHaveStatesView = false;
        isLoadError = false;
        mLoadMoreScrollListener = new LoadMoreScrollListener() {
            @Override
            public void loadMore() {
                // State 4 stops paging until disableLoadMore resets it, and without a listener
                // there is nothing to call. State 5 matches no case below, so further scroll
                // events during a pending load do nothing.
                if (mCurrentItemType == 4 || mOnrecylerviewListener == null) {
                    return;
                }
                switch (mCurrentItemType) {
                    case 3://加载错误
                        // showLoadMore puts the footer up before the request is made and moves the
                        // state to 5, which blocks re-entry until an outcome is reported.
                        showLoadMore();
                        mOnrecylerviewListener.startloadmore();
                        break;
                    case 6:
                        showLoadMore();
                        mOnrecylerviewListener.startloadmore();
                        break;
                }
            }
        };
    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.mOnrecylerviewListener = onRecyclerViewListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case END:
                View end_view = LayoutInflater.from(context).inflate(R.layout.adp_stagingorderdetails_end_item, parent, false);
                viewHolder = new EndHolder(end_view);
                break;
            case STAGING:
                View staging_view = LayoutInflater.from(context).inflate(R.layout.adp_stagingorderdetails_item, parent, false);
                StagingHolder stagingHolder = new StagingHolder(staging_view);
                // The adapter is the sole listener for every pay button. The plan is identified by
                // the button's tag, which is set in onBindViewHolder.
                stagingHolder.btn_pay.setOnClickListener(this);
                viewHolder = stagingHolder;
                break;
            case LOADMORE:
                View loadmore_view = LayoutInflater.from(context).inflate(R.layout.item_loadmore_foot, parent, false);
                viewHolder = new FootViewHolder(loadmore_view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case END:
                // For plan rows, the position equals the index into getPlan(), because the footer
                // can only ever be the last row.
                StagingOrderDetailsEty.PlanBean end_planBean = data.getPlan().get(position);
                EndHolder endHolder = (EndHolder) holder;
                endHolder.tv_repay_plan_ordersyn.setText(String.format("订单号:\t%s", end_planBean.getRepay_plan_ordersyn()));
                // Shows the amount on the first line, then the date and the order's total term
                // count.
                endHolder.tv_staging_content.setText(String.format("%s\n%s | 共%s期", end_planBean.getRepay_money(), end_planBean.getRepay_date(), data.getNumber()));
                endHolder.tv_principal.setText(end_planBean.getSelf_money());
                endHolder.tv_interest.setText(end_planBean.getInterest_money());
                endHolder.tv_status.setText(end_planBean.getStatus());
                endHolder.tv_term.setText(String.format("第%s期", end_planBean.getNum()));
                // A type of 1 shows the overdue section with its fine, and any other value hides
                // it. This also resets a visibility left over from a recycled row.
                if (end_planBean.getType() == 1) {
                    endHolder.ll_overdue.setVisibility(View.VISIBLE);
                    endHolder.tv_overdue.setText(end_planBean.getRepay_plan_fine());
                } else {
                    endHolder.ll_overdue.setVisibility(View.GONE);
                }
                break;
            case STAGING:
                StagingOrderDetailsEty.PlanBean staging_planBean = data.getPlan().get(position);
                StagingHolder stagingHolder = (StagingHolder) holder;
                stagingHolder.btn_pay.setTag(position);
                stagingHolder.tv_repay_plan_ordersyn.setText(String.format("订单号:\t%s", staging_planBean.getRepay_plan_ordersyn()));
                stagingHolder.tv_staging_content.setText(String.format("%s\n%s | 共%s期", staging_planBean.getRepay_money(), staging_planBean.getRepay_date(), data.getNumber()));
                stagingHolder.tv_principal.setText(staging_planBean.getSelf_money());
                stagingHolder.tv_interest.setText(staging_planBean.getInterest_money());
                stagingHolder.tv_status.setText(staging_planBean.getStatus());
                stagingHolder.tv_term.setText(String.format("第%s期", staging_planBean.getNum()));
                if (staging_planBean.getType() == 1) {
                    stagingHolder.ll_overdue.setVisibility(View.VISIBLE);
                    stagingHolder.tv_overdue.setText(staging_planBean.getRepay_plan_fine());
                } else {
                    stagingHolder.ll_overdue.setVisibility(View.GONE);
                }
                break;
            // The footer keeps its layout as inflated, and nothing is bound to it.
            case LOADMORE:

                break;
        }
    }

    @Override
    public int getItemCount() {
        // For example, 3 plans give 3 rows, or 4 rows when the footer is shown.
        return isHaveStatesView ? data.getPlan().size() + 1 : data.getPlan().size();
    }

    @Override
    public int getItemViewType(int position) {
        // The footer check comes first so the plan list is never indexed at getPlan().size(). For
        // example, with 3 plans and the footer shown, position 3 is LOADMORE, while position 0
        // with status "0" is STAGING.
        if (isHaveStatesView && position == getItemCount() - 1) {
            return LOADMORE;
        }
        String repay_plan_status = data.getPlan().get(position).getRepay_plan_status();
        // Any status other than "0", null included, gives END.
        if (TextUtils.equals("0", repay_plan_status)) {
            return STAGING;
        } else {
            return END;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Each attach adds this listener, and its scroll callbacks are what drive loadMore.
        recyclerView.addOnScrollListener(mLoadMoreScrollListener);
    }

    public void showLoadMore() {
        mCurrentItemType = 5;
        isLoadError = false;
        // The flag is read before it is set. If the footer was already present, the last row is
        // refreshed; otherwise the raised flag adds one to the count and the new last index is
        // inserted. For example, with 3 plans and no footer, the insert happens at index 3.
        boolean shown = isHaveStatesView;
        isHaveStatesView = true;
        if (shown) notifyItemChanged(getItemCount() - 1);
        else notifyItemInserted(getItemCount() - 1);
    }


    public void showLoadError() {
        // State 3 lets the next scroll retry through loadMore. The footer is added or refreshed in
        // the same way as in showLoadMore.
        mCurrentItemType = 3;
        isLoadError = true;
        boolean shown = isHaveStatesView;
        isHaveStatesView = true;
        if (shown) notifyItemChanged(getItemCount() - 1);
        else notifyItemInserted(getItemCount() - 1);

    }

    public void showLoadComplete() {
        // In state 4 the footer stays, and loadMore returns early until disableLoadMore resets the
        // state.
        mCurrentItemType = 4;
        isLoadError = false;
        boolean shown = isHaveStatesView;
        isHaveStatesView = true;
        if (shown) notifyItemChanged(getItemCount() - 1);
        else notifyItemInserted(getItemCount() - 1);
    }


    /**
     * Drops the footer and returns to state 6, so the next scroll starts a load again. A full
     * refresh is used because the footer row disappears.
     */
    public void disableLoadMore() {
        mCurrentItemType = 6;
        isHaveStatesView = false;
        isLoadError = false;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (mOnrecylerviewListener != null) {
            // The tag is the plan index stored in onBindViewHolder.
            mOnrecylerviewListener.returnmoney((int) v.getTag());
        }
    }

    class StagingHolder extends RecyclerView.ViewHolder {

        private final TextView tv_repay_plan_ordersyn;
        private final TextView tv_staging_content;
        private final TextView tv_term;
        private final TextView tv_principal;
        private final TextView tv_interest;
        private final TextView tv_status;
        private final Button btn_pay;
        private final LinearLayout ll_overdue;
        private final TextView tv_overdue;

        public StagingHolder(View view) {
            super(view);
            tv_repay_plan_ordersyn = view.findViewById(R.id.tv_repay_plan_ordersyn);
            tv_staging_content = view.findViewById(R.id.tv_staging_content);
            tv_term = view.findViewById(R.id.tv_term);
            tv_principal = view.findViewById(R.id.tv_principal);
            tv_interest = view.findViewById(R.id.tv_interest);
            tv_status = view.findViewById(R.id.tv_status);
            btn_pay = view.findViewById(R.id.btn_pay);
            ll_overdue = view.findViewById(R.id.ll_overdue);
            tv_overdue = view.findViewById(R.id.tv_overdue);
        }
    }

    class EndHolder extends RecyclerView.ViewHolder {

        private final TextView tv_repay_plan_ordersyn;
        private final TextView tv_staging_content;
        private final TextView tv_term;
        private final TextView tv_principal;
        private final TextView tv_interest;
        private final TextView tv_status;
        private final LinearLayout ll_overdue;
        private final TextView tv_overdue;

        public EndHolder(View view) {
            super(view);
            tv_repay_plan_ordersyn = view.findViewById(R.id.tv_repay_plan_ordersyn);
            tv_staging_content = view.findViewById(R.id.tv_staging_content);
            tv_term = view.findViewById(R.id.tv_term);
            tv_principal = view.findViewById(R.id.tv_principal);
            tv_interest = view.findViewById(R.id.tv_interest);
            tv_status = view.findViewById(R.id.tv_status);
            ll_overdue = view.findViewById(R.id.ll_overdue);
            tv_overdue = view.findViewById(R.id.tv_overdue);
        }
    }

    class FootViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_hint;

        public FootViewHolder(View view) {
            super(view);
            tv_hint = (TextView) view.findViewById(R.id.tv_hint);
        }
    }

    /**
     * 点击回调接口
     */
    public interface OnRecyclerViewListener {
        /**
         * Receives the index, within getPlan(), of the plan whose pay button was tapped.
         */
        void returnmoney(int position);

        /**
         * Called after the footer is shown. The adapter then stays in state 5, ignoring further
         * scrolls, until showLoadError, showLoadComplete or disableLoadMore changes the state.
         */
        void startloadmore();
    }
}
