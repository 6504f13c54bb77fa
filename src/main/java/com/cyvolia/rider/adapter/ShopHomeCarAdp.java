package com.cyvolia.rider.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvolia.rider.R;
import com.cyvolia.rider.entity.SecondcarBean;

import org.xutils.image.ImageOptions;
import org.xutils.x;

import java.util.List;

/**
 * 门店首页 / 二手车详情 - 二手车列表
 */
public class ShopHomeCarAdp extends BaseAdapter {
    private final Context context;
    private final List<SecondcarBean> data;

    public ShopHomeCarAdp(Context context, List<SecondcarBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public SecondcarBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.adp_shophomecar_item, null);
            holder.Hpic = (ImageView) convertView.findViewById(R.id.img_pic);
            holder.Hname = (TextView) convertView.findViewById(R.id.tv_name);
            holder.Hprice = (TextView) convertView.findViewById(R.id.tv_price);
            holder.Hdescrip = (TextView) convertView.findViewById(R.id.tv_descrip);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SecondcarBean secondcarBean = getItem(position);
        holder.Hname.setText(secondcarBean.getCar_title());
        holder.Hprice.setText(String.format("\u00a5%s", secondcarBean.getCar_hope_price()));
        holder.Hdescrip.setText(secondcarBean.getCar_descrip());
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .build();
        x.image().bind(holder.Hpic, secondcarBean.getCar_img(), imageOptions);
        return convertView;
    }

    class ViewHolder {
        ImageView Hpic;
        TextView Hname, Hprice, Hdescrip;
    }
}
