package com.cyvolia.rider.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvolia.rider.R;
import com.cyvolia.rider.entity.MySecondcarEty;
import com.cyvolia.rider.listener.LoadMoreScrollListener;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 我的二手车列表
 */
public class MyUsedCarListAdp extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * View type codes. getItemViewType only ever returns these two, and onCreateViewHolder returns
     * null for any other value.
     */
    private static final int ITEM = 0;//正常条目
    private static final int LOADMORE = 1;//加载更多
    /**
     * This is the list inside the entity passed to the constructor, held by reference rather than
     * copied.
     */
    private final List<MySecondcarEty.CarBean> data;
    private final LoadMoreScrollListener mLoadMoreScrollListener;//滑动监听
    private final Context context;
    private OnRecyclerViewListener mOnrecylerviewListener = null;//自定义接口监听
    /**
     * When true, one footer slot is counted after the data. For example, 10 cars give 11
     * positions, with the footer at position 10.
     */
    private boolean isHaveStatesView;
    private int mCurrentItemType;//当前条目
    private boolean isLoadError;//上拉加载是否失败

    public MyUsedCarListAdp(Context context, MySecondcarEty mySecondcarEty) {
        this.context = context;
        this.data = mySecondcarEty.getCar();
        mLoadMoreScrollListener = new LoadMoreScrollListener() {
            @Override
            public void loadMore() {
            }
        };
    }

    /**
     * 设置接口
     */
    public void setOnRecyclerViewListener(OnRecyclerViewListener onrecylerviewListener) {
        this.mOnrecylerviewListener = onrecylerviewListener;
    }

    /**
     * Called when RecyclerView needs a new {@link ViewHolder} of the given type to represent
     * an item.
     * <p>
     * This new ViewHolder should be constructed with a new View that can represent the items
     * of the given type. You can either create a new View manually or inflate it from an XML
     * layout file.
     * <p>
     * The new ViewHolder will be used to display items of the adapter using
     * {@link #onBindViewHolder(ViewHolder, int, List)}. Since it will be re-used to display
     * different items in the data set, it is a good idea to cache references to sub views of
     * the View to avoid unnecessary {@link View#findViewById(int)} calls.
     *
     * @param parent   The ViewGroup into which the new View will be added after it is bound to
     *                 an adapter position.
     * @param viewType The view type of the new View.
     * @return A new ViewHolder that holds a View of the given view type.
     * @see #getItemViewType(int)
     * @see #onBindViewHolder(ViewHolder, int)
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case ITEM:
                View itemView = LayoutInflater.from(context).inflate(R.layout.adp_myusedcarlist_item, parent, false);
                holder = new ItemHolder(itemView);
                itemView.setOnClickListener(this);//整个条目的点击事件
                ((ItemHolder) holder).img_delect.setOnClickListener(new DelectItem());
                break;
            case LOADMORE:
                View foot_itemview = LayoutInflater.from(context).inflate(R.layout.item_loadmore_foot, parent, false);
                holder = new FootViewHolder(foot_itemview);
                break;
        }
        return holder;
    }

    /**
     * Called by RecyclerView to display the data at the specified position. This method
     * should update the contents of the {@link ViewHolder#itemView} to reflect the item at
     * the given position.
     * <p>
     * Note that unlike {@link ListView}, RecyclerView will not call this method
     * again if the position of the item changes in the data set unless the item itself is
     * invalidated or the new position cannot be determined. For this reason, you should only
     * use the <code>position</code> parameter while acquiring the related data item inside
     * this method and should not keep a copy of it. If you need the position of an item later
     * on (e.g. in a click listener), use {@link ViewHolder#getAdapterPosition()} which will
     * have the updated adapter position.
     * <p>
     * Override {@link #onBindViewHolder(ViewHolder, int, List)} instead if Adapter can
     * handle efficient partial bind.
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     *                 item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The tag is the position at bind time and is not updated if rows move without a rebind.
        // The footer row gets a tag too but has no click listener.
        holder.itemView.setTag(position);// 记录位置，供点击事件使用
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case ITEM:
                final MySecondcarEty.CarBean bean = data.get(position);
                ItemHolder item_holder = (ItemHolder) holder;
                item_holder.img_delect.setTag(position);
                item_holder.tv_name.setText(bean.getCar_title());//车名称
                // A hoped-for price of "12800" shows "¥12800", and a null value shows "¥null".
                item_holder.tv_price.setText(String.format("¥%s", bean.getCar_hope_price()));//车价格
                item_holder.tv_descrip.setText(bean.getCar_descrip());//车描述
                // CENTER_CROP fills img_pic and crops the overflow. This list sets no fade-in.
                ImageOptions build = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.CENTER_CROP).build();
                x.image().bind(item_holder.img_pic, bean.getCar_img(), build);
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
        // With the footer on, only the last position is LOADMORE, so every other position is a
        // valid index into data.
        return isHaveStatesView && position == (getItemCount() - 1) ? LOADMORE : ITEM;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The same listener instance is added on each attach.
        recyclerView.addOnScrollListener(mLoadMoreScrollListener);
    }

    @Override
    public void onClick(View v) {
        if (mOnrecylerviewListener != null) {//判断是否为空，不为空将点击事件添加了该方法
            // Unboxes the position stored during bind. With no listener set, taps are ignored.
            mOnrecylerviewListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    // 更新为正在加载
    public void showLoadMore() {
        mCurrentItemType = 5;
        isLoadError = false;
        boolean shown = isHaveStatesView;
        // Switching the footer on raises getItemCount by one.
        isHaveStatesView = true;
        if (shown) notifyItemChanged(getItemCount() - 1);//局部刷新
        else notifyItemInserted(getItemCount() - 1);
    }

    // 加载失败
    public void showLoadError() {
        mCurrentItemType = 3;
        isLoadError = true;
        boolean shown = isHaveStatesView;
        isHaveStatesView = true;
        if (shown) notifyItemChanged(getItemCount() - 1);//局部刷新
        else notifyItemInserted(getItemCount() - 1);
    }

    // 加载完成
    public void showLoadComplete() {
        mCurrentItemType = 4;
        isLoadError = false;
        boolean shown = isHaveStatesView;
        isHaveStatesView = true;
        if (shown) notifyItemChanged(getItemCount() - 1);//局部刷新
        else notifyItemInserted(getItemCount() - 1);
    }

    // 关闭加载更多并移除底部状态控件
    public void disableLoadMore() {
        mCurrentItemType = 6;
        isLoadError = false;
        isHaveStatesView = false;//隐藏呀
        // The count shrinks when the footer goes away, so the whole list is refreshed instead of a
        // single row.
        notifyDataSetChanged();
    }

    /**
     * description：数据内容
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        private final TextView tv_price;
        private final TextView tv_name;
        private final ImageView img_pic;
        private final TextView tv_descrip;
        private final ImageView img_delect;

        public ItemHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            img_pic = (ImageView) itemView.findViewById(R.id.img_pic);
            tv_descrip = (TextView) itemView.findViewById(R.id.tv_descrip);
            img_delect = (ImageView) itemView.findViewById(R.id.img_delect);

        }
    }

    /**
     * description:底部加载视图
     */
    class FootViewHolder extends RecyclerView.ViewHolder {
        public FootViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 删除
     */
    class DelectItem implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (mOnrecylerviewListener != null) {
                // Reports the row whose delete icon was tapped, taken from the tag set during
                // bind.
                mOnrecylerviewListener.delectitem((Integer) v.getTag());
            }
        }
    }


    /**
     * 自定义接口
     */
    public interface OnRecyclerViewListener {
        void onItemClick(View view, int position);

        void startloadmore();

        void delectitem(int position);
    }
}
