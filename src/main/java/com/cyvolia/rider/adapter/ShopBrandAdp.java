package com.cyvolia.rider.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvolia.rider.R;
import com.cyvolia.rider.entity.ShopHomeEty;

import org.xutils.image.ImageOptions;
import org.xutils.x;

import java.util.List;

/**
 * 门店首页 - 品牌
 */
public class ShopBrandAdp extends BaseAdapter {
    private final Context context;
    private final List<ShopHomeEty.BrandsBean> data;

    public ShopBrandAdp(Context context, List<ShopHomeEty.BrandsBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ShopHomeEty.BrandsBean getItem(int position) {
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
            convertView = View.inflate(context, R.layout.adp_shopbrand_item, null);
            holder.Hname = (TextView) convertView.findViewById(R.id.tv_name);
            holder.Hlogo = (ImageView) convertView.findViewById(R.id.img_logo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ShopHomeEty.BrandsBean brandsBean = getItem(position);
        holder.Hname.setText(brandsBean.getPro_brand_name());
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .build();
        x.image().bind(holder.Hlogo, brandsBean.getPro_brand_img(), imageOptions);
        return convertView;
    }

    class ViewHolder {
        TextView Hname;
        ImageView Hlogo;
    }
}
