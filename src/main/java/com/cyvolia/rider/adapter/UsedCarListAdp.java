/*
 * Shows a paged list of used cars in a RecyclerView, each row with title, price, description and a
 * picture loaded through xUtils, plus an optional footer row for load-more state. The caller
 * builds it from the car list of a UsedCarListEty and switches the footer with showLoadMore,
 * showLoadError, showLoadComplete and disableLoadMore. These set the isHaveStatesView flag that
 * getItemCount and getItemViewType read. Clicks on car rows reach the OnRecyclerViewListener with
 * the position stored in the view tag.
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
import com.cyvolia.rider.entity.UsedCarListEty;
import com.cyvolia.rider.listener.LoadMoreScrollListener;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 二手车Adapter
 */
public class UsedCarListAdp extends RecyclerView.Adapter implements View.OnClickListener{
    /**
     * View type codes; LOADMORE applies only to the last position while the footer flag is set.
     */
    private static final int ITEM = 0;
    private static final int LOADMORE = 1;
    private final Context context;
    private final List<UsedCarListEty.CarlistBean> data;

    /**
     * Starts false by Java default, so a new adapter shows no footer.
     */
    private boolean isHaveStatesView;//加载更多item是否显示
    private boolean isLoadError;//加载更多item是否加载错误

    private int mCurrentItemType;//3:加载失败 4:加载完毕 5:加载中 6:关闭加载更多

    public UsedCarListAdp(Context context, UsedCarListEty data) {
        this.context = context;
        // getItemCount and onBindViewHolder read the list returned by getCarlist on every call.
        this.data = data.getCarlist();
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
                View FootView = LayoutInflater.from(context).inflate(R.layout.item_loadmore_foot, parent, false);
                holder = new FootViewHolder(FootView);
                break;

            case ITEM:
                View itemView = LayoutInflater.from(context).inflate(R.layout.adp_usedcarlist_item, parent, false);
                holder = new ItemHolder(itemView);
                // Only car rows are clickable; the footer gets no handler.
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
                break;
            case ITEM:
                // While the footer is shown it takes position data.size(), so ITEM positions stay
                // within the list.
                UsedCarListEty.CarlistBean carlistBean = data.get(position);
                ItemHolder item_holder = (ItemHolder) holder;

                item_holder.tv_name.setText(carlistBean.getCar_title());
                item_holder.tv_price.setText(String.format("\u00a5%s", carlistBean.getCar_hope_price()));
                item_holder.tv_descrip.setText(carlistBean.getCar_descrip());
                // CENTER_CROP scales the picture to fill the view and crops whatever overflows.
                ImageOptions imageOptions = new ImageOptions.Builder()
                        .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                        .build();
                x.image().bind(item_holder.img_pic, carlistBean.getCar_img(), imageOptions);

                break;
            default:
                break;

        }

    }

    @Override
    public int getItemCount() {
       // With 20 cars the count is 20, or 21 while the footer is shown.
       return isHaveStatesView ? data.size() + 1 : data.size();
    }

    @Override
    public int getItemViewType(int position) {

        // With 20 cars and the footer shown, position 20 is LOADMORE and positions 0 to 19 are
        // ITEM.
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
        private final TextView tv_price;
        private final TextView tv_descrip;
        private final ImageView img_pic;

        public ItemHolder(View itemView) {
            super(itemView);
            this.tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            this.tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            this.img_pic = (ImageView) itemView.findViewById(R.id.img_pic);
            this.tv_descrip = (TextView) itemView.findViewById(R.id.tv_descrip);

        }
    }

    class FootViewHolder extends RecyclerView.ViewHolder {
        public FootViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onClick(View v) {
        // Null until setOnRecyclerViewListener is called. The tag holds the position from the last
        // bind.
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
        // 20 cars, the first call inserts position 20 and later calls only rebind it.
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
