/*
 * Supplies four fixed order-status entries to an adapter view. It pairs each name in itemname with
 * the icon at the same index in itemicon and inflates adp_ordertype_item rows through a reused
 * view holder.
 */
package com.cyvolia.rider.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvolia.rider.R;

/**
 * 我的订单状态选择
 */
public class OrderTypeApd extends BaseAdapter {
    private final Context context;

    /**
     * Parallel arrays holding awaiting payment, awaiting shipment, awaiting receipt and awaiting
     * review. getCount uses itemname's length, so itemicon needs at least as many entries.
     */
    private String[] itemname = {"待付款","待发货","待收货","待评价"};
    private int[] itemicon = {R.mipmap.ic_info_ordertype_payment, R.mipmap.ic_info_ordertype_deliver, R.mipmap.ic_info_ordertype_receiving, R.mipmap.ic_info_ordertype_evaluate};

    public OrderTypeApd(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return itemname.length;
    }

    @Override
    public String getItem(int position) {
        return itemname[position];
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers tell rows apart by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered; the holder stored as its tag
        // spares later findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.adp_ordertype_item, null);
            holder.Hname = (TextView) convertView.findViewById(R.id.tv_name);
            holder.Hlogo = (ImageView) convertView.findViewById(R.id.img_logo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.Hname.setText(itemname[position]);
        holder.Hlogo.setImageResource(itemicon[position]);

        return convertView;
    }

    class ViewHolder {
        TextView Hname;
        ImageView Hlogo;
    }
}
