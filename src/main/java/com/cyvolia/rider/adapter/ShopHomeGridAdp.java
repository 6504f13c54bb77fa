package com.cyvolia.rider.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvolia.rider.R;

import org.xutils.image.ImageOptions;
import org.xutils.x;

import java.util.List;

/**
 * 门店首页 - 品牌、商品分类共用的图标加名称网格
 */
public abstract class ShopHomeGridAdp<T> extends BaseAdapter {
    private final Context context;
    private final List<T> data;

    public ShopHomeGridAdp(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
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
            convertView = View.inflate(context, R.layout.adp_shophomegrid_item, null);
            holder.Hname = (TextView) convertView.findViewById(R.id.tv_name);
            holder.Hlogo = (ImageView) convertView.findViewById(R.id.img_logo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        T item = getItem(position);
        holder.Hname.setText(GetName(item));
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .build();
        x.image().bind(holder.Hlogo, GetLogo(item), imageOptions);
        return convertView;
    }

    /**
     * 格子显示的名称
     */
    protected abstract String GetName(T item);

    /**
     * 格子显示的图标地址
     */
    protected abstract String GetLogo(T item);

    class ViewHolder {
        TextView Hname;
        ImageView Hlogo;
    }
}
