/*
 * Shows a fixed menu of eight entries, each a label from itemname and an icon from itemicon at the
 * same index. The row count comes from itemname, so both arrays must stay the same length and
 * order. A click hands the tagged position to the listener, and GetItemNme maps that position back
 * to its label.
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

public class InfoAdp extends RecyclerView.Adapter implements View.OnClickListener {
    private final Context context;
    private String[] itemname = {"预约订单", "我的租赁", "我的二手车", "我的分期", "我的钱包",
            "常见问题", "联系客服", "申请加盟"
    };
    private int[] itemicon = {
            R.mipmap.ic_info_appointment ,R.mipmap.ic_info_lease,
            R.mipmap.ic_info_usedcar,R.mipmap.ic_info_staging,
            R.mipmap.ic_info_wallet,R.mipmap.ic_info_question,
            R.mipmap.ic_info_service,R.mipmap.ic_info_join
    };
    public InfoAdp(Context context) {
        this.context = context;
    }
    //recylerview的监听事件（自定义的接口）
    private OnRecyclerViewListener mOnrecylerviewListener = null;

    public static interface OnRecyclerViewListener {
        void onItemClick(View view, int position);
    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener OnRecyclerViewListener) {
        mOnrecylerviewListener = OnRecyclerViewListener;
    }

    @Override
    public void onClick(View v) {
        if (mOnrecylerviewListener != null) {
            //注意这里使用getTag方法获取position
            mOnrecylerviewListener.onItemClick(v, (int) v.getTag());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses one layout and this adapter as click listener, so no view type is needed.
        View itemView =  LayoutInflater.from(context).inflate(R.layout.adp_info_item, parent, false);
        ItemHolder item_holder = new ItemHolder(itemView);
        itemView.setOnClickListener(this);
        return item_holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Tag refreshed each bind so onClick reports this holder's current position.
        holder.itemView.setTag(position);
        ItemHolder item_holder = (ItemHolder) holder;
        item_holder.tv_name.setText(itemname[position]);
        // itemicon[position] must exist for each position below itemname.length, else
        // ArrayIndexOutOfBoundsException is thrown.
        item_holder.img_logo.setImageResource(itemicon[position]);
    }

    @Override
    public int getItemCount() {
        return itemname.length;
    }

    /**
     * A position outside 0 to 7 throws ArrayIndexOutOfBoundsException; e.g. 4 gives 我的钱包.
     */
    public String GetItemNme(int posiotn) {
        return itemname[posiotn];
    }
    class ItemHolder extends RecyclerView.ViewHolder {

        private final TextView tv_name;
        private final ImageView img_logo;

        public ItemHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            img_logo = (ImageView) itemView.findViewById(R.id.img_logo);

        }
    }

}
