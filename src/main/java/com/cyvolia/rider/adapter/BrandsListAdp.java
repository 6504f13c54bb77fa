package com.cyvolia.rider.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvolia.rider.R;
import com.cyvolia.rider.entity.BrandsNameEty;

import java.util.List;

/**
 * 品牌列表(按首字母分组)
 */
public class BrandsListAdp extends BaseAdapter {
    private final Context context;
    /**
     * 已按 firstletter 排好序的品牌
     */
    private final List<BrandsNameEty.BrandBean> data;

    public BrandsListAdp(Context context, List<BrandsNameEty.BrandBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public BrandsNameEty.BrandBean getItem(int position) {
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
            convertView = View.inflate(context, R.layout.adp_brandslist_item, null);
            holder.Hletter = (TextView) convertView.findViewById(R.id.tv_letter);
            holder.Hname = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BrandsNameEty.BrandBean brandBean = getItem(position);
        //首字母与上一行不同时显示字母标题
        String letter = brandBean.getFirstletter();
        if (position == 0 || !TextUtils.equals(letter, getItem(position - 1).getFirstletter())) {
            holder.Hletter.setVisibility(View.VISIBLE);
            holder.Hletter.setText(letter);
        } else {
            holder.Hletter.setVisibility(View.GONE);
        }
        holder.Hname.setText(brandBean.getPro_brand_name());
        return convertView;
    }

    class ViewHolder {
        TextView Hletter;
        TextView Hname;
    }
}
