/*
 * Lists replies with an avatar, user name, time and text, and can add one footer row after them
 * for pull-up loading. Replies are bound by position from the caller's list. Each row's view tag
 * carries its position to the shared click handler. The footer is added or rebound by the three
 * show methods and dropped by disableLoadMore. getItemCount and getItemViewType both read
 * isHaveStatesView, so while that flag is set the last position is always the footer.
 */
package com.cyvolia.rider.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvolia.rider.R;
import com.cyvolia.rider.entity.CardDetailEty;
import com.cyvolia.rider.listener.LoadMoreScrollListener;
import com.cyvolia.rider.views.CircleImageView;

import java.util.List;

import org.xutils.x;

/**
 * 帖子回复列表
 */
public class PostReplyListAdp extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Codes switched on when creating and binding holders; LOADMORE is reported only for the last
     * position while the footer flag is set.
     */
    private static final int ITEM = 0;
    private static final int LOADMORE = 1;

    private final Context context;
    /**
     * The caller's list is stored by reference, so changes made to it outside the adapter need a
     * matching notify call.
     */
    private final List<CardDetailEty.ReplayBean> data;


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
     * Null until setOnRecyclerViewListener runs; onClick skips the callback while it is null.
     */
    private OnRecyclerViewListener mOnrecylerviewListener = null;

    public PostReplyListAdp(Context context, List<CardDetailEty.ReplayBean> data) {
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
                View itemView = LayoutInflater.from(context).inflate(R.layout.adp_postreplylist_item, parent, false);
                holder = new ItemHolder(itemView);

                // Only reply rows are clickable; the footer row gets no click handler.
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
        // Set on every bind, including the footer, so a recycled row always carries its current
        // position.
        holder.itemView.setTag(position);
        switch (getItemViewType(position)) {
            case ITEM:
                CardDetailEty.ReplayBean replayBean = data.get(position);
                ItemHolder itemHolder = (ItemHolder) holder;
                // The xUtils loader fetches the portrait from the URL string and sets it on the
                // circular avatar view.
                x.image().bind(itemHolder.img_head,replayBean.getUser_portrait_url());
                itemHolder.tv_user_name.setText(replayBean.getUser_name());
                itemHolder.tv_card_time.setText(replayBean.getCard_reply_time());
                itemHolder.tv_card_content.setText(replayBean.getCard_reply_content());

                break;
            default:
                break;
        }

    }


    @Override
    public int getItemCount() {
         // The footer adds one row after the data while isHaveStatesView is set.
         return  isHaveStatesView ? data.size() + 1 : data.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Example: 5 replies with the footer on give a count of 6, so position 5 is LOADMORE and
        // positions 0 to 4 read data.get(position) directly.
        return  isHaveStatesView&&position==getItemCount()-1?LOADMORE:ITEM;
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        recyclerView.addOnScrollListener(mLoadMoreScrollListener);
    }

    @Override
    public void onClick(View v) {
        // Unboxes the Integer position stored in onBindViewHolder.
        if (mOnrecylerviewListener != null) {
            mOnrecylerviewListener.onItemClick(v, (int) v.getTag());
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder {

        private final CircleImageView img_head;
        private final TextView tv_user_name;
        private final TextView tv_card_time;
        private final TextView tv_card_content;


        public ItemHolder(View itemView) {
            super(itemView);

            img_head = (CircleImageView) itemView.findViewById(R.id.img_head);
            tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
            tv_card_time = (TextView) itemView.findViewById(R.id.tv_card_time);
            tv_card_content = (TextView) itemView.findViewById(R.id.tv_card_content);

        }
    }


    /*################################## 上拉加载Holder ############################################*/
    class FootViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds no view references; onBindViewHolder does nothing for the footer type, so the
         * footer shows whatever its layout defines.
         */
        public FootViewHolder(View view) {
            super(view);

        }
    }

    public void showLoadMore() {
        mCurrentItemType = 5;
        isLoadError = false;
        // The old value of the flag decides the notification: with 5 replies the first call
        // inserts row 5, and any later call only marks row 5 as changed.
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
        // The footer row disappears once the flag is false, and the whole list is refreshed rather
        // than one removal being reported.
        isHaveStatesView = false;
        isLoadError = false;
        notifyDataSetChanged();
    }
    /*######################################################################################################*/
}
