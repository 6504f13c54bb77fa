/*
 * Shows recommended goods from a RecommendgoodEty in a RecyclerView, with an optional footer row
 * after the last good. isHaveStatesView controls both the row count and whether the last position
 * is the footer. The show methods set that flag and announce the footer slot, and disableLoadMore
 * clears it and redraws everything. Goods rows carry their bind position as a tag, and onClick
 * passes that position to onrecommendItemClick of the registered OnRecommendRecyclerViewListener.
 */
package com.cyvolia.rider.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvolia.rider.R;
import com.cyvolia.rider.entity.RecommendgoodEty;
import com.cyvolia.rider.listener.LoadMoreScrollListener;

import java.util.List;

import org.xutils.x;

public class RecommendProductAdp extends RecyclerView.Adapter implements View.OnClickListener {

    private final Context context;
    private final List<RecommendgoodEty.GoodBean> data;
    /**
     * View type codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder: goods
     * rows use ITEM and the footer uses LOADMORE.
     */
    private static final int ITEM = 0;
    private static final int LOADMORE = 1;

    public RecommendProductAdp(Context context, RecommendgoodEty data) {
        this.context = context;
        // The list from getGood is the row source. getItemCount calls size on it, so it must not
        // be null.
        this.data = data.getGood();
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
    private OnRecommendRecyclerViewListener mOnrecylerviewListener = null;

    public void setOnRecyclerViewListener(OnRecommendRecyclerViewListener onRecommendRecyclerViewListener) {
        this.mOnrecylerviewListener = onRecommendRecyclerViewListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case ITEM:
                View itemView = LayoutInflater.from(context).inflate(R.layout.adp_recommendproduct_item, parent, false);
                holder = new ItemHolder(itemView);
                // Only goods rows register this adapter as click listener, so the footer row never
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
        // The position is stored as an Integer tag so that onClick can report which good was
        // tapped.
        holder.itemView.setTag(position);
        switch (getItemViewType(position)) {
            case ITEM:
                // ITEM positions stay below data.size() because the footer is always last, so get
                // stays inside the list.
                RecommendgoodEty.GoodBean good = data.get(position);
                ItemHolder itemHolder = (ItemHolder) holder;
                // No ImageOptions are passed, so the image loads with the loader's default
                // options, unlike ProductListAdp, which center-crops its images.
                x.image().bind(itemHolder.img_logo, good.getPro_img());
                itemHolder.tv_name.setText(good.getPro_name());
                // The price is shown as the yen sign followed by the getPro_sprice value, so 8
                // appears as ¥8.
                itemHolder.tv_price.setText(String.format("¥%s", good.getPro_sprice()));
                break;
            case LOADMORE:
                break;
        }

    }

    @Override
    public int getItemCount() {
        return isHaveStatesView ? data.size() + 1 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With 4 goods and the footer shown, the count is 5, so position 4 is LOADMORE and
        // positions 0 to 3 are goods.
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

        private final ImageView img_logo;
        private final TextView tv_name;
        private final TextView tv_price;

        public ItemHolder(View itemView) {
            super(itemView);
            img_logo = itemView.findViewById(R.id.img_logo);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_price = itemView.findViewById(R.id.tv_price);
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

    public interface OnRecommendRecyclerViewListener {
        void onrecommendItemClick(View view, int position);
    }

    @Override
    public void onClick(View v) {
        if (mOnrecylerviewListener != null) {
            // The cast relies on the Integer tag that onBindViewHolder sets before a row can be
            // tapped.
            mOnrecylerviewListener.onrecommendItemClick(v, (Integer) v.getTag());
        }
    }


    public void showLoadMore() {
        mCurrentItemType = STATES_TYPE_LOADING;
        isLoadError = false;
        // The old flag value decides between insert and change. The flag is set before
        // getItemCount so that the last index is the footer. With 4 goods, a new footer is
        // inserted at 4 and an existing one is changed at 4.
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
