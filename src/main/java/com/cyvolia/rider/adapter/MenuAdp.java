package com.cyvolia.rider.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvolia.rider.R;

import java.util.List;

/**
 * 二手车区域筛选 - 省、市、区县列表共用的选中行列表
 */
public abstract class MenuAdp<T> extends BaseAdapter {
    private final Context context;
    private final List<T> data;
    /**
     * 选中行，-1 为未选中
     */
    private int curposition = -1;

    public MenuAdp(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * 标记选中行，调用方随后 notifyDataSetChanged
     */
    public void Setposition(int position) {
        this.curposition = position;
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
            convertView = View.inflate(context, R.layout.adp_menu_item, null);
            holder.Hname = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.Hname.setText(GetName(getItem(position)));
        holder.Hname.setSelected(position == curposition);
        return convertView;
    }

    /**
     * 行显示的名称
     */
    protected abstract String GetName(T item);

    class ViewHolder {
        TextView Hname;
    }
}
