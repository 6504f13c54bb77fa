package com.cyvolia.rider.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvolia.rider.R;
import com.cyvolia.rider.entity.ShippingAddressEty;
import com.cyvolia.rider.listener.LoadMoreScrollListener;
import com.cyvolia.rider.utils.ScreenSize;

import java.util.List;

/**
 * 收货地址列表
 */
public class MyShippingAddressAdp extends RecyclerView.Adapter implements View.OnClickListener {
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
    private final List<ShippingAddressEty.AddressBean> data;
    private final LoadMoreScrollListener mLoadMoreScrollListener;//滑动监听
    private final Context context;
    /**
     * 18dp converted to pixels once. It is used as both width and height of the edit and delete
     * icons.
     */
    private final int size;
    private OnRecyclerViewListener mOnrecylerviewListener = null;//自定义接口监听
    private boolean isHaveStatesView;
    private int mCurrentItemType;//当前条目
    private boolean isLoadError;//上拉加载是否失败

    public MyShippingAddressAdp(Context context, ShippingAddressEty data) {
        size = ScreenSize.dip2px(context, 18.0F);
        this.context = context;
        this.data = data.getAddress();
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
                View itemView = LayoutInflater.from(context).inflate(R.layout.adp_myshippingaddress_item, parent, false);
                holder = new ItemHolder(itemView);

                // setCompoundDrawables draws a drawable only inside its bounds, so setBounds must
                // come first. Without it the bounds stay empty and no icon shows.
                Drawable editor_drawable = ContextCompat.getDrawable(context, R.mipmap.ic_editor_address);
                editor_drawable.setBounds(0, 0, size, size);
                ((ItemHolder) holder).tv_editor.setCompoundDrawables(editor_drawable, null, null, null);

                Drawable delect_drawable = ContextCompat.getDrawable(context, R.mipmap.ic_delect_address);
                delect_drawable.setBounds(0, 0, size, size);
                ((ItemHolder) holder).tv_delect.setCompoundDrawables(delect_drawable, null, null, null);

                // Whole-row click. The edit, delete and default taps get their own listeners in
                // onBindViewHolder.
                itemView.setOnClickListener(this);//整个条目的点击事件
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
        holder.itemView.setTag(position);// 记录位置，供点击事件使用
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case ITEM:
                final ShippingAddressEty.AddressBean bean = data.get(position);
                ItemHolder item_holder = (ItemHolder) holder;
                // All three action views carry the position so their listeners can report which
                // row was tapped.
                item_holder.tv_delect.setTag(position);
                item_holder.tv_editor.setTag(position);
                item_holder.img_default.setTag(position);
                // Province and detail are joined with no separator, so "Zhejiang" and "No. 5 Road"
                // give "ZhejiangNo. 5 Road". A null part prints as "null".
                item_holder.tv_address_name.setText(String.format("%s%s", bean.getAddress_province(), bean.getAddress_detail()));
                item_holder.tv_address_people.setText(bean.getAddress_people());
                item_holder.tv_address_phone.setText(bean.getAddress_phone());
                // TextUtils.equals accepts null. Only the string "1" shows the checked box; any
                // other status, null included, shows the unchecked one. Setting both branches
                // keeps a recycled row from showing the previous row's state.
                if (TextUtils.equals("1", bean.getStatus())) {
                    item_holder.img_default.setImageResource(R.mipmap.checkbox_pressed);
                } else {
                    item_holder.img_default.setImageResource(R.mipmap.checkbox_normal);
                }
                // A new listener is set on every bind and replaces the one left on this recycled
                // view.
                item_holder.tv_delect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnrecylerviewListener != null) {
                            mOnrecylerviewListener.OnitemDelect((Integer) v.getTag());
                        }
                    }
                });
                item_holder.tv_editor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnrecylerviewListener != null) {
                            mOnrecylerviewListener.OnitemEdit((Integer) v.getTag());
                        }
                    }
                });
                item_holder.img_default.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnrecylerviewListener != null) {
                            mOnrecylerviewListener.OnitemDefault((Integer) v.getTag());
                        }
                    }
                });

                break;
            case LOADMORE:
                break;
        }

    }

    @Override
    public int getItemCount() {
        // One extra slot is counted for the footer while isHaveStatesView holds.
        return isHaveStatesView ? data.size() + 1 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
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
        // Refreshes every row, since the row count depends on isHaveStatesView.
        notifyDataSetChanged();
    }

    /**
     * description：数据内容
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder in the constructor, so binding does no view lookups.
         */
        private final TextView tv_delect;//删除
        private final TextView tv_editor;//编辑
        private final TextView tv_address_people, tv_address_phone;//收人，收人电话
        private final TextView tv_address_name;//地址
        private final ImageView img_default;//默认地址

        public ItemHolder(View itemView) {
            super(itemView);
            tv_editor = (TextView) itemView.findViewById(R.id.tv_editor);
            tv_delect = (TextView) itemView.findViewById(R.id.tv_delect);
            tv_address_people = (TextView) itemView.findViewById(R.id.tv_address_people);
            tv_address_phone = (TextView) itemView.findViewById(R.id.tv_address_phone);
            tv_address_name = (TextView) itemView.findViewById(R.id.tv_address_name);
            img_default = (ImageView) itemView.findViewById(R.id.img_default);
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
     * 自定义接口
     */
    public interface OnRecyclerViewListener {
        /**
         * Every position passed here is the adapter position read from the tapped view's tag.
         */
        void onItemClick(View view, int position);

        void OnitemDefault(int position);

        void OnitemDelect(int position);

        void OnitemEdit(int position);
    }

}
