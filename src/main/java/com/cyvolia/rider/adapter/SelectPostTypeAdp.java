package com.cyvolia.rider.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvolia.rider.R;
import com.cyvolia.rider.entity.CardCateEty;

import java.util.List;

/**
 * 发帖 - 选择分类
 */
public class SelectPostTypeAdp extends BaseAdapter {
    private final Context context;
    private final List<CardCateEty.CardcateBean> data;

    public SelectPostTypeAdp(Context context, CardCateEty ety) {
        this.context = context;
        this.data = ety.getCardcate();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CardCateEty.CardcateBean getItem(int position) {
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
            convertView = View.inflate(context, R.layout.adp_selectposttype_item, null);
            holder.Hname = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.Hname.setText(getItem(position).getCard_cate_name());
        return convertView;
    }

    class ViewHolder {
        TextView Hname;
    }
}
