/*
 * Binds red packet entries to rows of a selectable list. Each row shows the amount as a styled yen
 * figure, an expiry date reformatted to year.month.day, a masked phone restriction label, and a
 * checked or unchecked icon taken from the entry's own select flag. getView reuses rows through a
 * ViewHolder kept in the view tag, so every displayed field is set again on each call.
 */
package com.cyvolia.rider.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvolia.rider.R;
import com.cyvolia.rider.entity.RedPacketEty;
import com.cyvolia.rider.utils.DateUtil;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class RedPacketDialogAdp extends BaseAdapter {

    private final Context context;
    /**
     * Held as passed and not copied, so getCount and getItem see the caller's list directly.
     */
    private final List<RedPacketEty.InfoBean> data;

    public RedPacketDialogAdp(Context context, List<RedPacketEty.InfoBean> data) {
        this.context=context;
        this.data=data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public RedPacketEty.InfoBean getItem(int position) {
        return data.get(position);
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
            view = View.inflate(context, R.layout.adp_redpacket_item,null);
            holder.Hmoney= (TextView) view.findViewById(R.id.tv_moeny);
            holder.Hdate= (TextView) view.findViewById(R.id.tv_date);
            holder.Huser= (TextView) view.findViewById(R.id.tv_user);
            holder.Hselect= (ImageView) view.findViewById(R.id.img_select);
            // The selection icon is made visible only when a row is first inflated; reused rows
            // keep that state.
            holder.Hselect.setVisibility(View.VISIBLE);//需要选择的
            view.setTag(holder);
        }else {
            holder= (ViewHolder) view.getTag();
        }
        RedPacketEty.InfoBean infoBean = getItem(id);

        // The price string is parsed as a double and cast to int, which truncates toward zero, so
        // "12.80" shows as 12 and a non-numeric price throws NumberFormatException.
        int fMoney = (int)Double.parseDouble(infoBean.getRed_packet_price());
        SpannableString styledText = new SpannableString(String.format("¥%s", fMoney));
        // Index 0 is the yen sign and gets style0, while index 1 to the end holds the digits and
        // gets style1, so "¥12" is styled as "¥" plus "12".
        styledText.setSpan(new TextAppearanceSpan(context, R.style.style0), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new TextAppearanceSpan(context, R.style.style1), 1, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.Hmoney.setText(styledText);

        // A ParseException only skips setting the date text; the rest of the row is still bound.
        try {
            Date date = DateUtil.parseStringToDate(infoBean.getRed_packet_valid_time());
            holder.Hdate.setText(String.format("有效期至%s", DateUtil.dateToString(date, "yyyy.MM.dd")));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.Huser.setText(GetPhone(infoBean.getUser_phone()));

        if (infoBean.isselect()){
            holder.Hselect.setImageResource(R.mipmap.ic_redpack_dialog_yes);
        }else {
            holder.Hselect.setImageResource(R.mipmap.ic_redpack_dialog_no);
        }

        return view;
    }

    /**
     * Keeps the first three characters and replaces every later one with an asterisk, inside the
     * limit prefix and user suffix, so "12345678901" becomes 仅限123********用户使用; null, empty or
     * inputs of three characters or fewer give an empty string.
     */
    private String GetPhone(String user_phone) {
        if (TextUtils.isEmpty(user_phone)){
            return "";
        }
        if (user_phone.length()>3){
            StringBuilder builder = new StringBuilder();
            builder.append("仅限");
            for (int i = 0; i < user_phone.length(); i++) {
                char c = user_phone.charAt(i);
                if (i>2){
                    builder.append("*");
                }else {
                    builder.append(c);
                }
            }
            builder.append("用户使用");
            return builder.toString();
        }else {
            return "";
        }
    }

    class  ViewHolder{
        TextView Hmoney,Hdate,Huser;
        ImageView Hselect;
    }
}
