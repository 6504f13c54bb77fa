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
 * 门店首页 - 商品分类
 */
public class ShopHomeClassifyAdp extends BaseAdapter {
    private final Context context;
    private final List<ShopHomeEty.CateinfoBean> data;

    public ShopHomeClassifyAdp(Context context, List<ShopHomeEty.CateinfoBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ShopHomeEty.CateinfoBean getItem(int position) {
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
            convertView = View.inflate(context, R.layout.adp_shophomeclassify_item, null);
            holder.Hname = (TextView) convertView.findViewById(R.id.tv_name);
            holder.Hlogo = (ImageView) convertView.findViewById(R.id.img_logo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ShopHomeEty.CateinfoBean cateinfoBean = getItem(position);
        holder.Hname.setText(cateinfoBean.getPro_cate_name());
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .build();
        x.image().bind(holder.Hlogo, cateinfoBean.getPro_cate_img(), imageOptions);
        return convertView;
    }

    class ViewHolder {
        TextView Hname;
        ImageView Hlogo;
    }
}
