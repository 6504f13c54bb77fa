/*
 * Shows system messages in a RecyclerView, each row with a large title, a small title and a
 * picture loaded through xUtils, plus an optional footer row for load-more state. The caller
 * passes the message list and switches the footer with showLoadMore, showLoadError,
 * showLoadComplete and disableLoadMore. These update the isHaveStatesView flag that getItemCount
 * and getItemViewType read. Clicks on message rows reach the OnRecyclerViewListener with the
 * position stored in the view tag at bind time.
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
import com.cyvolia.rider.entity.SystemEty;
import com.cyvolia.rider.listener.LoadMoreScrollListener;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 系统消息Adapter
 */
public class SystemmsgAdp extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * View type codes; only the last position can be LOADMORE, and only while the footer flag is
     * set.
     */
    private static final int ITEM = 0;
    private static final int LOADMORE = 1;
    private final Context context;
    private final List<SystemEty.InfoBean> data;

    /**
     * Starts false by Java default, so a new adapter shows no footer.
     */
    private boolean isHaveStatesView;//加载更多item是否显示
    private boolean isLoadError;//加载更多item是否加载错误

    private int mCurrentItemType;//3:加载失败 4:加载完毕 5:加载中 6:关闭加载更多

    public SystemmsgAdp(Context context, List<SystemEty.InfoBean> data) {
        this.context = context;
        // The list passed in is read on every count and bind, so the caller must call a notify
        // method after changing it.
        this.data = data;
        // The loadMore body is empty, so scrolling requests nothing here; the caller starts
        // loading and then calls the show methods.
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
                View FootView = LayoutInflater.from(context).inflate(R.layout.item_loadmore_foot, parent, false);
                holder = new SystemmsgAdp.FootViewHolder(FootView);
                break;

            case ITEM:
                View itemView = LayoutInflater.from(context).inflate(R.layout.adp_systemmsg_item, parent, false);
                holder = new ItemHolder(itemView);
                // Only message rows are clickable; the footer gets no handler.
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
        // Refreshed on every bind so a recycled view reports its current position to onClick.
        holder.itemView.setTag(position);

        switch (getItemViewType(position)) {
            case LOADMORE:
                // The footer is not bound to any state here, so it shows its layout's content
                // whatever mCurrentItemType holds.
                break;
            case ITEM:
                // While the footer is shown it takes position data.size(), so ITEM positions stay
                // within the list.
                SystemEty.InfoBean infoBean = data.get(position);
                ItemHolder item_holder = (ItemHolder) holder;

                item_holder.tv_content.setText(infoBean.getMessage_lg_title());
                item_holder.tv_name.setText(infoBean.getMessage_sm_title());
                // CENTER_CROP scales the picture to fill the view and crops whatever overflows.
                ImageOptions imageOptions = new ImageOptions.Builder()
                        .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                        .build();
                // Loads this message's picture into the recycled image view, so the row does not
                // keep an earlier message's picture.
                x.image().bind(item_holder.img_logo, infoBean.getMessage_title_pic(), imageOptions);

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

        // With 5 messages and the footer shown, the count is 6 and position 5 is LOADMORE.
        return isHaveStatesView && position == getItemCount() - 1 ? LOADMORE : ITEM;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Registers the scroll listener built in the constructor.
        recyclerView.addOnScrollListener(mLoadMoreScrollListener);
    }


    class ItemHolder extends RecyclerView.ViewHolder {

        private final TextView tv_name;
        private final TextView tv_content;
        private final ImageView img_logo;

        public ItemHolder(View itemView) {
            super(itemView);
            this.img_logo = (ImageView) itemView.findViewById(R.id.img_logo);
            // The tv_name field is bound to the tv_title view and receives the small title in
            // onBindViewHolder.
            this.tv_name = (TextView) itemView.findViewById(R.id.tv_title);
            this.tv_content = (TextView) itemView.findViewById(R.id.tv_content);

        }
    }

    class FootViewHolder extends RecyclerView.ViewHolder {
        public FootViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onClick(View v) {
        if(mOnrecylerviewListener!=null){
            mOnrecylerviewListener.onItemClick(v, (int) v.getTag());
        }
    }

    /**
     * 显示正在加载更多
     */
    public void showLoadMore() {
        mCurrentItemType = 5;
        isLoadError = false;
        // Sends an insert when the footer was hidden and a change when it was already shown. With
        // 5 messages, the first call inserts position 5 and later calls only rebind it.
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
        mCurrentItemType = 6;
        isHaveStatesView = false;
        isLoadError = false;
        // The footer row disappears, so the whole list is rebound rather than one position.
        notifyDataSetChanged();
    }
}
