/*
 * Lists product reviews, each with an avatar, user name, star rating, text and time, and can add
 * one footer row after them for pull-up loading. Rows are bound by position from the caller's
 * list. A row's position is kept in its view tag so the click handler can report it. The show
 * methods add or rebind the footer and disableLoadMore removes it. The footer flag is the shared
 * state that getItemCount and getItemViewType depend on, which keeps the footer last whenever it
 * is shown.
 */
package com.cyvolia.rider.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cyvolia.rider.R;
import com.cyvolia.rider.entity.MsgBean;
import com.cyvolia.rider.listener.LoadMoreScrollListener;
import com.cyvolia.rider.views.CircleImageView;

import java.util.List;

import org.xutils.x;

/**
 * 商品评价
 */
public class ProductEvaluateAdp extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * getItemViewType yields only these two codes, so the switch in onCreateViewHolder covers
     * every type the adapter reports.
     */
    private static final int ITEM = 0;
    private static final int LOADMORE = 1;

    private final Context context;
    /**
     * Kept by reference; if the caller changes the list without notifying the adapter, the row
     * count reported to the RecyclerView goes stale.
     */
    private final List<MsgBean> data;


    /*##################################### 上拉加载 变量 #############################################*/
    private boolean isHaveStatesView; //是否含有刷新标示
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
     * Null until setOnRecyclerViewListener is called; taps before then are ignored by onClick.
     */
    private OnRecyclerViewListener mOnrecylerviewListener = null;

    public ProductEvaluateAdp(Context context, List<MsgBean> data) {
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
                View itemView = LayoutInflater.from(context).inflate(R.layout.adp_productevaluate_item, parent, false);
                holder = new ItemHolder(itemView);

                // Only review rows are clickable; the footer has no click handler.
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
        // The position is stored on every bind, so a recycled view always reports its current
        // position when clicked.
        holder.itemView.setTag(position);
        switch (getItemViewType(position)) {
            case ITEM:
                MsgBean msgBean = data.get(position);
                ItemHolder itemHolder = (ItemHolder) holder;
                // The score from getMsg_score is shown as the star value of the RatingBar.
                itemHolder.ratingbar.setRating(msgBean.getMsg_score());
                itemHolder.tv_user_name.setText(msgBean.getUser_name());
                itemHolder.tv_msg_content.setText(msgBean.getMsg_content());
                itemHolder.tv_msg_addtime.setText(msgBean.getMsg_addtime());
                // The avatar is loaded from the portrait URL string by the xUtils image loader.
                x.image().bind(itemHolder.img_head, msgBean.getUser_portrait_url());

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
        // Example: 8 reviews with the footer on give a count of 9, so only position 8 is LOADMORE,
        // and positions 0 to 7 index the list directly.
        return isHaveStatesView && position == getItemCount() - 1 ? LOADMORE : ITEM;
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The scroll listener is added to the RecyclerView each time the adapter is attached to
        // one.
        super.onAttachedToRecyclerView(recyclerView);

        recyclerView.addOnScrollListener(mLoadMoreScrollListener);
    }

    @Override
    public void onClick(View v) {
        if (mOnrecylerviewListener != null) {
            // The stored tag is an Integer, and the cast unboxes it to the position.
            mOnrecylerviewListener.onItemClick(v, (int) v.getTag());
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder {

        private final CircleImageView img_head;
        private final TextView tv_user_name;
        private final RatingBar ratingbar;
        private final TextView tv_msg_addtime;
        private final TextView tv_msg_content;


        public ItemHolder(View itemView) {
            super(itemView);

            img_head = (CircleImageView) itemView.findViewById(R.id.img_head);
            tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
            ratingbar = (RatingBar) itemView.findViewById(R.id.ratingbar);
            tv_msg_addtime = (TextView) itemView.findViewById(R.id.tv_msg_addtime);
            tv_msg_content = (TextView) itemView.findViewById(R.id.tv_msg_content);
        }
    }


    /*################################## 上拉加载Holder ############################################*/
    class FootViewHolder extends RecyclerView.ViewHolder {

        /**
         * Has no child views to look up; onBindViewHolder leaves the footer as inflated.
         */
        public FootViewHolder(View view) {
            super(view);

        }
    }

    public void showLoadMore() {
        mCurrentItemType = 5;
        isLoadError = false;
        // The old flag value chooses the notification: with 8 reviews the first call inserts row
        // 8, and later calls rebind row 8 instead of inserting a second footer.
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
        // With the flag cleared, getItemCount drops back to data.size(), and the footer's removal
        // is reported as a full data change.
        isHaveStatesView = false;
        isLoadError = false;
        notifyDataSetChanged();
    }
    /*######################################################################################################*/
}
