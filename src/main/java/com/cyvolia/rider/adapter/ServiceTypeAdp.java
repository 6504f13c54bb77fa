/*
 * Shows a shop's service options in a RecyclerView, one row per list entry, with the service name,
 * its description, its price and a checkbox icon that reflects the entry's isselect flag. The
 * adapter only draws the rows and never changes the flag itself. A tap on a row goes to the
 * registered OnRecyclerViewListener together with that row's position.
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
import com.cyvolia.rider.entity.ServiceDetailsEty;

import java.util.List;

public class ServiceTypeAdp extends RecyclerView.Adapter implements View.OnClickListener {
    private final Context context;
    private final List<ServiceDetailsEty.InfoBean.ShopServiceInfoBean> data;
    /**
     * Stays null until setOnRecyclerViewListener is called, and while it is null, taps are
     * ignored.
     */
    private OnRecyclerViewListener mOnrecylerviewListener = null;

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.mOnrecylerviewListener = onRecyclerViewListener;
    }


    public ServiceTypeAdp(Context context, List<ServiceDetailsEty.InfoBean.ShopServiceInfoBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.adp_servicetype_item, parent, false);
        // The adapter is the one click listener shared by every row. The position is read from the
        // view's tag at click time rather than captured here, because a created holder is reused
        // for many positions.
        itemView.setOnClickListener(this);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The tag is rewritten on every bind so that onClick reads the position the view currently
        // shows. For example, a view recycled from row 0 to row 7 reports 7.
        holder.itemView.setTag(position);
        ItemHolder itemHolder = (ItemHolder) holder;
        ServiceDetailsEty.InfoBean.ShopServiceInfoBean shopServiceInfoBean = data.get(position);
        itemHolder.tv_content.setText(shopServiceInfoBean.getService_content());
        // The name gets a fixed suffix, and the price is prefixed with the yen sign.
        itemHolder.tv_name.setText(String.format("%s服务", shopServiceInfoBean.getService_name()));
        itemHolder.tv_price.setText(String.format("\u00a5%s", shopServiceInfoBean.getService_price()));
        // Both branches set an image, so a recycled row never keeps the previous row's checkbox
        // state.
        if (shopServiceInfoBean.isIsselect()) {
            itemHolder.img_select.setImageResource(R.mipmap.checkbox_pressed);
        } else {
            itemHolder.img_select.setImageResource(R.mipmap.checkbox_normal_gray);
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnrecylerviewListener != null) {
            // The tag is always the Integer stored in onBindViewHolder, so this cast holds for
            // views created by this adapter.
            mOnrecylerviewListener.onItemClick(v, (int) v.getTag());
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder {

        private final TextView tv_name;
        private final TextView tv_content;
        private final TextView tv_price;
        private final ImageView img_select;

        public ItemHolder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            tv_content = view.findViewById(R.id.tv_content);
            tv_price = view.findViewById(R.id.tv_price);
            img_select = view.findViewById(R.id.img_select);
        }
    }

    /**
     * 点击回调接口
     */
    public interface OnRecyclerViewListener {
        public void onItemClick(View v, int position);
    }


}
