/*
 * Shows message rows, each with content text, a time and an unread marker, and can add one footer
 * row after them for pull-up loading. Rows are bound by position from the caller's list. Each
 * row's position is stored as its view tag, so the shared click handler can report which row was
 * tapped. The footer is added or refreshed by showLoadMore, showLoadError and showLoadComplete,
 * and removed by disableLoadMore. isHaveStatesView is the one flag that both getItemCount and
 * getItemViewType read, so whenever the footer is present it is the last row.
 */
package com.cyvolia.rider.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvolia.rider.R;
import com.cyvolia.rider.entity.OtherMessageEty;
import com.cyvolia.rider.listener.LoadMoreScrollListener;

import java.util.List;

/**
 * 其他消息
 */
public class OtherMsgAdp extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; the footer type only ever applies to the final row.
     */
    private static final int ITEM = 0;
    private static final int LOADMORE = 1;

    private final Context context;
    /**
     * The caller's list is kept by reference, not copied, so after changing it the caller must
     * call a notify method or the counts the RecyclerView sees will drift.
     */
    private final List<OtherMessageEty.MessageBean> data;


    /*##################################### 上拉加载 变量 #############################################*/
    private boolean isHaveStatesView; //是否含有刷新标示
    /**
     * Registered on the RecyclerView as a scroll listener in onAttachedToRecyclerView.
     */
    private final LoadMoreScrollListener mLoadMoreScrollListener;
    private int mCurrentItemType; //尾巴的当前状态
    private boolean isLoadError; //终端错误
    /*###################################################################################################*/


    //recycler_item 点击事件
    public interface OnRecyclerViewListener {
        void onItemClick(View view, int position);

        void startloadmore();
    }

    /**
     * Stays null until setOnRecyclerViewListener is called; onClick checks for null, so taps
     * before then are ignored.
     */
    private OnRecyclerViewListener mOnrecylerviewListener = null;

    public OtherMsgAdp(Context context, List<OtherMessageEty.MessageBean> data) {
        this.context = context;
        this.data = data;
        /*########################## 上拉加载 ####################################*/
        mLoadMoreScrollListener = new LoadMoreScrollListener() {
            @Override
            public void loadMore() {
            }
        };
        /*#######################################################################*/


    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener listener) {
        this.mOnrecylerviewListener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case ITEM:
                View itemView = LayoutInflater.from(context).inflate(R.layout.adp_othermsg_item, parent, false);
                holder = new ItemHolder(itemView);

                // Only normal rows get the click handler, so taps on the footer never reach
                // onItemClick.
                itemView.setOnClickListener(this);
                break;
            case LOADMORE:
                View footView = LayoutInflater.from(context).inflate(R.layout.item_loadmore_foot, parent, false);
                holder = new FootViewHolder(footView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The tag is set at bind time, so onClick reports the position the row had when it was
        // last bound.
        holder.itemView.setTag(position);
        switch (getItemViewType(position)) {
            case ITEM:
                OtherMessageEty.MessageBean messageBean = data.get(position);
                ItemHolder itemHolder = (ItemHolder) holder;
                itemHolder.tv_content.setText(messageBean.getContent());
                itemHolder.tv_date.setText(messageBean.getTime());

                // TextUtils.equals accepts null, so a null is_read value falls to the else branch
                // and hides the marker; only the exact string "1" makes it visible.
                if (TextUtils.equals("1",messageBean.getIs_read())){
                    itemHolder.v_unread.setVisibility(View.VISIBLE);
                }else {
                    itemHolder.v_unread.setVisibility(View.GONE);
                }

                break;
            default:
                break;
        }

    }


    @Override
    public int getItemCount() {
        return isHaveStatesView ? data.size() + 1 : data.size();
    }


    @Override
    public int getItemViewType(int position) {
        // With 10 messages and the footer on, getItemCount is 11, so position 10 is the footer and
        // positions 0 to 9 map directly to data indices 0 to 9.
        return isHaveStatesView && position == getItemCount() - 1 ? LOADMORE : ITEM;
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        recyclerView.addOnScrollListener(mLoadMoreScrollListener);
    }

    @Override
    public void onClick(View v) {
        if (mOnrecylerviewListener != null) {
            // The tag holds the boxed int from onBindViewHolder; the cast unboxes it back to a
            // position.
            mOnrecylerviewListener.onItemClick(v, (int) v.getTag());
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder {

        private final TextView tv_content;
        private final TextView tv_date;
        private final View v_unread;


        public ItemHolder(View itemView) {
            super(itemView);

            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_date =(TextView) itemView.findViewById(R.id.tv_date);
            v_unread = itemView.findViewById(R.id.v_unread);
        }
    }


    /*################################## 上拉加载Holder ############################################*/
    class FootViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_hint;

        public FootViewHolder(View view) {
            super(view);

            tv_hint = (TextView) view.findViewById(R.id.tv_hint);
        }
    }

    public void showLoadMore() {
        mCurrentItemType = 5;
        isLoadError = false;
        // Reading the flag before setting it chooses between insert and change: with 10 messages
        // the first call inserts row 10, and later calls rebind that same row instead of adding
        // another.
        boolean shown = isHaveStatesView;
        isHaveStatesView = true;
        if (shown) notifyItemChanged(getItemCount() - 1);
        else notifyItemInserted(getItemCount() - 1);

    }

    public void showLoadError() {
        mCurrentItemType = 3;
        isLoadError = true;
        boolean shown = isHaveStatesView;
        isHaveStatesView = true;
        if (shown) notifyItemChanged(getItemCount() - 1);
        else notifyItemInserted(getItemCount() - 1);
    }

    public void showLoadComplete() {
        mCurrentItemType = 4;
        isLoadError = false;
        boolean shown = isHaveStatesView;
        isHaveStatesView = true;
        if (shown) notifyItemChanged(getItemCount() - 1);
        else notifyItemInserted(getItemCount() - 1);
    }

    public void disableLoadMore() {
        mCurrentItemType = 6;
        // The flag is cleared before notifying so the refresh already sees data.size() rows; the
        // footer's removal is reported as a full data change.
        isHaveStatesView = false;
        isLoadError = false;
        notifyDataSetChanged();
    }
    /*######################################################################################################*/
}
