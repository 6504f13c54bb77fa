/*
 * Shows account transaction records in a RecyclerView, giving each record's order number, type,
 * signed amount and day, with an optional footer row for load-more state. The list comes from the
 * info list of a TransactionEty. The show and disable methods set the isHaveStatesView flag, and
 * getItemCount and getItemViewType use that flag to add the footer after the last record. Rows get
 * no click handler and no position tag.
 */
package com.cyvolia.rider.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvolia.rider.R;
import com.cyvolia.rider.entity.TransactionEty;
import com.cyvolia.rider.listener.LoadMoreScrollListener;
import com.cyvolia.rider.utils.DateUtil;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

/**
 * 资金明细列表Adapter
 */
public class TransactionrecordAdp extends RecyclerView.Adapter{
    /**
     * View type codes; LOADMORE applies only to the last position while the footer flag is set.
     */
    private static final int ITEM = 0;
    private static final int LOADMORE = 1;
    private final Context context;
    private final List<TransactionEty.InfoBean> data;

    /**
     * Starts false by Java default, so a new adapter shows no footer.
     */
    private boolean isHaveStatesView;//加载更多item是否显示
    private boolean isLoadError;//加载更多item是否加载错误

    private int mCurrentItemType;//3:加载失败 4:加载完毕 5:加载中 6:关闭加载更多

    public TransactionrecordAdp(Context context, TransactionEty data) {
        this.context = context;
        // getItemCount and onBindViewHolder read the list returned by getInfo on every call.
        this.data = data.getInfo();
        // The loadMore body is empty, so the caller must start loading and then call the show
        // methods.
        mLoadMoreScrollListener = new LoadMoreScrollListener() {
            @Override
            public void loadMore() {
            }
        };
    }

    private final LoadMoreScrollListener mLoadMoreScrollListener;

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
                // The footer uses the same item_loadmore_foot layout as the other paged lists.
                View FootView = LayoutInflater.from(context).inflate(R.layout.item_loadmore_foot, parent, false);
                holder = new TransactionrecordAdp.FootViewHolder(FootView);
                break;

            case ITEM:
                View itemView = LayoutInflater.from(context).inflate(R.layout.adp_transactionrecord_item, parent, false);
                holder = new ItemHolder(itemView);
                // Record rows are not clickable, so onBindViewHolder sets no tag.
                break;
            default:
                holder = null;
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is computed once and decides whether data.get may be called. The footer
        // position equals data.size() and is never indexed.
        int type = getItemViewType(position);


        switch (type) {
            case LOADMORE:
                break;
            case ITEM:
                TransactionEty.InfoBean infoBean = data.get(position);
                ItemHolder item_holder = (ItemHolder) holder;

                // An order number N1 shows as 订单号:N1, with no tab after the colon.
                item_holder.tv_order_number.setText(String.format("订单号:%s", infoBean.getBill_number()));
                String bill_type = infoBean.getBill_type();
                item_holder.tv_type.setText(bill_type);
                // The sign comes from the type text alone: a type containing 支出 gets a minus sign,
                // and any other type gets a plus sign. For example, price 20.00 on such a type
                // shows as -20.00.
                item_holder.tv_money.setText(String.format("%s%s", bill_type.contains("支出")?"-":"+",infoBean.getBill_price()));
                try {
                    // DateUtil parses the raw bill time, and the result is shown with the pattern
                    // yyyy-MM-dd. On ParseException only the stack trace is printed and tv_date is
                    // left as it was.
                    Date date = DateUtil.parseStringToDate(infoBean.getBill_time());
                    item_holder.tv_date.setText(DateUtil.dateToString(date, "yyyy-MM-dd"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;

        }

    }

    @Override
    public int getItemCount() {
        // The footer adds one row after the list while isHaveStatesView is true.
        return isHaveStatesView ? data.size() + 1 : data.size();
    }

    @Override
    public int getItemViewType(int position) {

        // With 8 records and the footer shown, the count is 9 and position 8 is LOADMORE.
        return isHaveStatesView && position == getItemCount() - 1 ? LOADMORE : ITEM;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Registers the scroll listener built in the constructor.
        recyclerView.addOnScrollListener(mLoadMoreScrollListener);
    }


    class ItemHolder extends RecyclerView.ViewHolder {

        private final TextView tv_order_number;
        private final TextView tv_date;
        private final TextView tv_type;
        private final TextView tv_money;

        public ItemHolder(View itemView) {
            super(itemView);
            this.tv_order_number = (TextView) itemView.findViewById(R.id.tv_order_number);
            this.tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            this.tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            this.tv_money = (TextView) itemView.findViewById(R.id.tv_money);

        }
    }

    class FootViewHolder extends RecyclerView.ViewHolder {
        public FootViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 显示正在加载更多
     */
    public void showLoadMore() {
        mCurrentItemType = 5;
        isLoadError = false;
        boolean shown = isHaveStatesView;
        isHaveStatesView = true;
        // Sends an insert when the footer was hidden and a change when it was already shown. With
        // 8 records, the first call inserts position 8 and later calls only rebind it.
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
        mCurrentItemType = 6;
        isHaveStatesView = false;
        isLoadError = false;
        // The footer row disappears, so the whole list is rebound rather than one position.
        notifyDataSetChanged();
    }
}
