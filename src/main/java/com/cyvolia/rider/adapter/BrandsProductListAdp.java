/*
 * Feeds a RecyclerView with a brand's products, one row per product showing its image, name,
 * description and price, with an optional footer row after the last product. getItemViewType marks
 * the last position as the footer while isHaveStatesView is set, onCreateViewHolder inflates the
 * row or footer layout, and onBindViewHolder fills product rows from the list. The show methods
 * and disableLoadMore add, refresh or remove the footer and record a state code. The scroll
 * listener added on attach has an empty loadMore body, so scrolling itself triggers no callback.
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
import com.cyvolia.rider.entity.BranddetailEty;
import com.cyvolia.rider.listener.LoadMoreScrollListener;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class BrandsProductListAdp extends RecyclerView.Adapter implements View.OnClickListener {

    //*********************************** Adapter ***************************************************
    private final Context context;
    /**
     * Products taken from the entity at construction; position i is product i.
     */
    private final List<BranddetailEty.GoodBean> data;

    //*********************************** Item Type *************************************************
    private static final int ITEM = 0;
    /**
     * Footer view type, returned only for the last position while the footer flag is set.
     */
    private static final int LOADMORE = 1;

    //******************* Load More **********************
    // 状态: 3 加载失败, 4 全部加载完毕, 5 加载中, 6 不显示状态
    private int mCurrentItemType;
    private final LoadMoreScrollListener mLoadMoreScrollListener;
    /**
     * True while the footer row exists; it adds one to getItemCount.
     */
    private boolean isHaveStatesView;
    private boolean isLoadError;

    //************************************** Contructor *********************************************
    public BrandsProductListAdp(Context ctx, BranddetailEty ety) {
        this.context = ctx;
        this.data = ety.getGood();

        //实例化滑动监听
        mLoadMoreScrollListener = new LoadMoreScrollListener() {
            @Override
            public void loadMore() {
            }
        };
    }

    //*********************************** Set Listener **********************************************
    public interface OnRecyclerViewListener {
        /**
         * Receives the tapped row view and the position stored in its tag at the last bind.
         */
        void onItemClick(View view, int position);

        void startloadmore();
    }

    private OnRecyclerViewListener mOnrecylerviewListener = null;

    public void setOnRecyclerViewListener(OnRecyclerViewListener keyInterFace) {
        this.mOnrecylerviewListener = keyInterFace;
    }

    //************************************ onCreateViewHolder *****************************************
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than ITEM and LOADMORE, and getItemViewType never
        // returns one.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case ITEM:
                View v0 = LayoutInflater.from(context).inflate(R.layout.adp_brandsproductlist_item, parent, false);
                holder = new ItemHolder(v0);
                // Product rows report taps through onClick, while the footer gets no listener and
                // no callback.
                v0.setOnClickListener(this);
                break;

            case LOADMORE:
                View vm = LayoutInflater.from(context).inflate(R.layout.item_loadmore_foot, parent, false);
                holder = new FootViewHolder(vm);
                break;
        }
        return holder;
    }

    //*****************************  onBindViewHolder  **********************************************
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //添加点击事件
        holder.itemView.setTag(position);

        // Only product rows are filled; footer rows keep their layout as inflated.
        switch (getItemViewType(position)) {
            case ITEM:
                // Built on each bind and used for the product image, which is cropped to fill its
                // view.
                ImageOptions imageOptions = new ImageOptions.Builder().setFadeIn(true)
                        .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                        .build();

                BranddetailEty.GoodBean goodBean = data.get(position);

                ItemHolder itemHolder = (ItemHolder) holder;
                x.image().bind(itemHolder.img_logo, goodBean.getPro_img(), imageOptions);
                itemHolder.tv_name.setText(goodBean.getPro_name());
                itemHolder.tv_descrip.setText(goodBean.getPro_content());
                // The value from getPro_sprice goes after a yuan sign, so 99 shows as ¥99.
                itemHolder.tv_price.setText(String.format("¥%s", goodBean.getPro_sprice()));

                break;
        }
    }

    @Override
    public int getItemCount() {
        // Example: 8 products give 9 items with the footer shown and 8 without it.
        if (isHaveStatesView) {
            return data.size() + 1;
        }
        else {
            return data.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 8 products and the footer shown, position 8 is the footer and positions 0 to 7 are
        // products.
        if (isHaveStatesView && position == getItemCount() - 1) {
            return LOADMORE;
        }
        else {
            return ITEM;
        }
    }

    //****************************** ViewHolder *******************************************
    class ItemHolder extends RecyclerView.ViewHolder {

        private final ImageView img_logo;
        private final TextView tv_name;
        private final TextView tv_descrip;
        private final TextView tv_price;

        public ItemHolder(View itemView) {
            super(itemView);
            img_logo = (ImageView) itemView.findViewById(R.id.img_logo);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_descrip = (TextView) itemView.findViewById(R.id.tv_descrip);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
        }
    }

    class FootViewHolder extends RecyclerView.ViewHolder {
        public FootViewHolder(View itemView) {
            super(itemView);
        }
    }

    //***********************************  点击事件 **********************************************
    /**
     * 整条数据item点击
     */
    @Override
    public void onClick(View v) {
        if (mOnrecylerviewListener != null) {
            // The tag is the Integer position set in onBindViewHolder, which product rows receive
            // before they are shown.
            mOnrecylerviewListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Registers the listener whose loadMore body is empty.
        recyclerView.addOnScrollListener(mLoadMoreScrollListener);
    }

    /**
     * 显示加载更多
     */
    public void showLoadMore() {
        mCurrentItemType = 5;
        isLoadError = false;
        boolean shown = isHaveStatesView;
        isHaveStatesView = true;
        // Setting the flag first makes getItemCount minus one the footer position, so the footer
        // is inserted if it is new or rebound if it is already there.
        if (shown) notifyItemChanged(getItemCount() - 1);
        else notifyItemInserted(getItemCount() - 1);

    }

    /**
     * 显示加载失败
     */
    public void showLoadError() {
        // Same footer handling as showLoadMore, and it also records the error flag.
        mCurrentItemType = 3;
        isLoadError = true;
        boolean shown = isHaveStatesView;
        isHaveStatesView = true;
        if (shown) notifyItemChanged(getItemCount() - 1);
        else notifyItemInserted(getItemCount() - 1);

    }

    /**
     * 数据加载完毕，显示没有更多数据
     */
    public void showLoadComplete() {
        // Same footer handling as showLoadMore, with state 4 recorded instead.
        mCurrentItemType = 4;
        isLoadError = false;
        boolean shown = isHaveStatesView;
        isHaveStatesView = true;
        if (shown) notifyItemChanged(getItemCount() - 1);
        else notifyItemInserted(getItemCount() - 1);
    }

    /**
     * 不需要显示状态
     */
    public void disableLoadMore() {
        // Drops the footer and refreshes the whole list rather than removing the single row.
        mCurrentItemType = 6;
        isHaveStatesView = false;
        isLoadError = false;
        notifyDataSetChanged();
    }
}
