/*
 * Shows the replies to a question in a RecyclerView: each row shows the replier's portrait, name,
 * time and content, with an optional footer row after the last reply. isHaveStatesView decides
 * both the row count and whether the last position is the footer. The show methods set that flag
 * and announce the footer slot, and disableLoadMore clears it and redraws everything. Reply rows
 * carry their bind position as a tag, and onClick passes that position to the registered
 * OnRecyclerViewListener.
 */
package com.cyvolia.rider.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvolia.rider.R;
import com.cyvolia.rider.entity.QuestionDetailsEty;
import com.cyvolia.rider.listener.LoadMoreScrollListener;
import com.cyvolia.rider.views.CircleImageView;

import java.util.List;

import org.xutils.x;

public class QuestionReplyListAdp extends RecyclerView.Adapter implements View.OnClickListener {

    private final Context context;
    private final List<QuestionDetailsEty.ReplayBean> data;
    /**
     * View type codes that getItemViewType returns and that onCreateViewHolder and
     * onBindViewHolder switch on: replies use ITEM and the footer uses LOADMORE.
     */
    private static final int ITEM = 0;
    private static final int LOADMORE = 1;


    public QuestionReplyListAdp(Context context, List<QuestionDetailsEty.ReplayBean> replayBeans) {
        this.context = context;
        // The reply list is kept as given. getItemCount calls size on it, so it must not be null.
        this.data = replayBeans;
        // The listener is created here and added to the RecyclerView in onAttachedToRecyclerView.
        mLoadMoreScrollListener = new LoadMoreScrollListener() {
            @Override
            public void loadMore() {
            }
        };


    }

    /**
     * This stays null until setOnRecyclerViewListener is called, and onClick checks for null
     * before calling it.
     */
    private OnRecyclerViewListener mOnrecylerviewListener = null;

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.mOnrecylerviewListener = onRecyclerViewListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case ITEM:
                View itemView = LayoutInflater.from(context).inflate(R.layout.adp_postreplylist_item, parent, false);
                holder = new ItemHolder(itemView);
                // Only reply rows register this adapter as click listener, so the footer row never
                // reaches onClick.
                itemView.setOnClickListener(this);
                break;
            case LOADMORE:
                View FootView = LayoutInflater.from(context).inflate(R.layout.item_loadmore_foot, parent, false);
                holder = new FootViewHolder(FootView);
                break;
            // Any other view type leaves holder null, but getItemViewType only returns ITEM or
            // LOADMORE.
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position is stored as an Integer tag for onClick. Footer rows are tagged too, but
        // they have no click listener.
        holder.itemView.setTag(position);
        switch (getItemViewType(position)) {
            case ITEM:
                // ITEM positions stay below data.size() because the footer is always the last
                // position, so get stays inside the list.
                QuestionDetailsEty.ReplayBean replayBean = data.get(position);
                ItemHolder itemHolder = (ItemHolder) holder;
                // No ImageOptions are passed here, so the portrait loads with the loader's default
                // options, unlike the center-cropped product images.
                x.image().bind(itemHolder.img_head, replayBean.getUser_portrait_url());
                itemHolder.tv_user_name.setText(replayBean.getUser_name());
                itemHolder.tv_card_time.setText(replayBean.getQuestion_replay_time());
                itemHolder.tv_card_content.setText(replayBean.getQuestion_replay_content());
                break;
            case LOADMORE:
                break;
        }

    }

    @Override
    public int getItemCount() {
        // the footer takes one extra slot after the replies
        return isHaveStatesView ? data.size() + 1 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 replies and the footer shown, the count is 6, so position 5 is LOADMORE and
        // positions 0 to 4 are replies.
        if (isHaveStatesView && (position == getItemCount() - 1)) {
            return LOADMORE;
        } else {
            return ITEM;
        }

    }

    class FootViewHolder extends RecyclerView.ViewHolder {

        public FootViewHolder(View itemView) {
            super(itemView);
        }
    }


    class ItemHolder extends RecyclerView.ViewHolder {

        private final CircleImageView img_head;
        private final TextView tv_user_name;
        private final TextView tv_card_time;
        private final TextView tv_card_content;

        public ItemHolder(View itemView) {
            super(itemView);
            img_head = itemView.findViewById(R.id.img_head);
            tv_user_name = itemView.findViewById(R.id.tv_user_name);
            tv_card_time = itemView.findViewById(R.id.tv_card_time);
            tv_card_content = itemView.findViewById(R.id.tv_card_content);
        }
    }

    private final LoadMoreScrollListener mLoadMoreScrollListener;
    private int mCurrentItemType;
    private boolean isHaveStatesView;
    private boolean isLoadError;

    private static final int STATES_TYPE_LOADING = 5;
    private static final int STATES_TYPE_ERROR = 3;
    private static final int STATES_TYPE_COMPLETE = 4;
    private static final int STATES_TYPE_NO_LOAD_MORE = 6;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Each attach adds this one listener instance to the RecyclerView being attached.
        recyclerView.addOnScrollListener(mLoadMoreScrollListener);
    }

    public interface OnRecyclerViewListener {
        void onItemClick(View view, int position);
        void startloadmore();
    }

    @Override
    public void onClick(View v) {
        if (mOnrecylerviewListener != null) {
            // The cast relies on the Integer tag that onBindViewHolder sets before a row can be
            // tapped.
            mOnrecylerviewListener.onItemClick(v, (Integer) v.getTag());
        }
    }


    public void showLoadMore() {
        mCurrentItemType = STATES_TYPE_LOADING;
        isLoadError = false;
        // The old flag value is kept to choose between insert and change. The flag is set before
        // getItemCount so that the last index is the footer. With 5 replies, a new footer is
        // announced as inserted at 5 and an existing one as changed at 5.
        boolean shown = isHaveStatesView;
        isHaveStatesView = true;
        if (shown) notifyItemChanged(getItemCount() - 1);
        else notifyItemInserted(getItemCount() - 1);
    }


    public void showLoadError() {
        mCurrentItemType = STATES_TYPE_ERROR;
        // This uses the same footer handling as showLoadMore, but it records the error state and
        // sets isLoadError.
        isLoadError = true;
        boolean shown = isHaveStatesView;
        isHaveStatesView = true;
        if (shown) notifyItemChanged(getItemCount() - 1);
        else notifyItemInserted(getItemCount() - 1);
    }

    public void showLoadComplete() {
        mCurrentItemType = STATES_TYPE_COMPLETE;
        isLoadError = false;
        boolean shown = isHaveStatesView;
        isHaveStatesView = true;
        if (shown) notifyItemChanged(getItemCount() - 1);
        else notifyItemInserted(getItemCount() - 1);
    }

    public void disableLoadMore() {
        mCurrentItemType = STATES_TYPE_NO_LOAD_MORE;
        // Clearing the flag removes the footer slot from the count, and notifyDataSetChanged
        // rebinds every remaining row.
        isHaveStatesView = false;
        isLoadError = false;
        notifyDataSetChanged();
    }
}
