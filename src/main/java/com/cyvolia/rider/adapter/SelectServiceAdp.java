/*
 * Shows each available service as a row with its name plus a service suffix, a yen price, its
 * content text and a checkbox image chosen from the entry's select flag. Rows are reused through a
 * ViewHolder kept in the view tag.
 */
package com.cyvolia.rider.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvolia.rider.R;
import com.cyvolia.rider.entity.ServiceListEty;

import java.util.List;

/**
 * Description  选择服务
 */

public class SelectServiceAdp extends BaseAdapter {
    private final List<ServiceListEty.InfoBean> data;
    private final Context context;

    public SelectServiceAdp(Context context, ServiceListEty result) {
        this.context=context;
        // The list is taken straight from the result and not copied, so flipping an entry's select
        // flag and refreshing the adapter updates its checkbox.
        this.data=result.getInfo();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ServiceListEty.InfoBean getItem(int id) {
        return data.get(id);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int id, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view==null){
            holder=new ViewHolder();
            view = View.inflate(context, R.layout.adp_selectservice_item,null);
            holder.Htitle= (TextView) view.findViewById(R.id.tv_name);
            holder.Hcontent= (TextView) view.findViewById(R.id.tv_content);
            holder.Hprice= (TextView) view.findViewById(R.id.tv_price);
            holder.Hselect= (ImageView) view.findViewById(R.id.img_select);
            view.setTag(holder);
        }else {
            holder= (ViewHolder) view.getTag();
        }

        ServiceListEty.InfoBean result=getItem(id);
        // The name gets a fixed service suffix, and the price is shown as given after a yen sign,
        // with no numeric parsing.
        holder.Htitle.setText(String.format("%s服务",result.getService_name()));
        holder.Hprice.setText(String.format("¥%s",result.getService_price()));
        holder.Hcontent.setText(result.getService_content());

        // Both branches set an image, so a reused row never keeps the previous entry's check
        // state.
        if (result.isselect()){
            holder.Hselect.setImageResource(R.mipmap.checkbox_pressed);
        }else {
            holder.Hselect.setImageResource(R.mipmap.checkbox_normal_gray);
        }

        return view;
    }

    class  ViewHolder{
        TextView Hcontent,Hprice,Htitle;
        ImageView Hselect;
    }
}
