package com.cyvolia.rider.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvolia.rider.R;

/**
 * 分享平台选择
 */
public class ShareAdp extends BaseAdapter {
    private final Context context;

    /**
     * 名称与图标为一一对应的数组，SettingAty 按名称判断点击的平台
     */
    private String[] itemname = {"微信", "朋友圈", "QQ好友", "QQ空间", "新浪微博"};
    private int[] itemicon = {R.drawable.ic_share_wechat, R.drawable.ic_share_moments,
            R.drawable.ic_share_qq, R.drawable.ic_share_qzone, R.drawable.ic_share_weibo};

    public ShareAdp(Context context) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.adp_share_item, null);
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
