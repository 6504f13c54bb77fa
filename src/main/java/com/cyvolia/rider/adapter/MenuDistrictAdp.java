package com.cyvolia.rider.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvolia.rider.R;
import com.cyvolia.rider.entity.CityNameEty;

import java.util.List;

/**
 * 二手车区域筛选 - 区县列表
 */
public class MenuDistrictAdp extends BaseAdapter {
    private final Context context;
    private final List<CityNameEty.ElementsBean.CitylistBean.ArealistBean> data;
    /**
     * 选中行，-1 为未选中
     */
    private int curposition = -1;

    public MenuDistrictAdp(Context context, List<CityNameEty.ElementsBean.CitylistBean.ArealistBean> data) {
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
    public CityNameEty.ElementsBean.CitylistBean.ArealistBean getItem(int position) {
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
        holder.Hname.setText(getItem(position).getName());
        holder.Hname.setSelected(position == curposition);
        return convertView;
    }

    class ViewHolder {
        TextView Hname;
    }
}
