/*
 * Fills a ListView with red packet rows, each showing an amount, a validity date and a masked
 * phone number. getView reuses recycled row views through a ViewHolder kept in the view's tag. It
 * then formats the fields of each InfoBean into the three TextViews, with GetPhone doing the phone
 * masking.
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
import android.widget.TextView;

import com.cyvolia.rider.R;
import com.cyvolia.rider.entity.RedPacketEty;
import com.cyvolia.rider.utils.DateUtil;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class RedPacketAdp extends BaseAdapter {

    private final Context context;
    private final List<RedPacketEty.InfoBean> data;

    public RedPacketAdp(Context context, List<RedPacketEty.InfoBean> info) {
        this.context = context;
        this.data = info;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public RedPacketEty.InfoBean getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is just the position, so ids follow list order rather than any packet field.
        return i;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle, so a new row is inflated and its
        // TextViews are cached in the tag. Otherwise the cached holder is read back.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.adp_redpacket_item, null);
            holder.Hmoney = convertView.findViewById(R.id.tv_moeny);
            holder.Hdate = convertView.findViewById(R.id.tv_date);
            holder.Huser = convertView.findViewById(R.id.tv_user);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RedPacketEty.InfoBean infoBean = getItem(position);
        // The price string is parsed as a double and truncated toward zero, so "12.80" shows as
        // 12. It must hold a number, or parseDouble throws out of getView.
        int GoldMoney = (int) Double.parseDouble(infoBean.getRed_packet_price());
        SpannableString redMoney = new SpannableString(String.format("¥%s", GoldMoney));
        // The first character, the yen sign, gets style0, and the digits after it get style1. For
        // ¥12 that gives spans 0 to 1 and 1 to 3.
        redMoney.setSpan(new TextAppearanceSpan(context, R.style.style0), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        redMoney.setSpan(new TextAppearanceSpan(context, R.style.style1), 1, redMoney.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.Hmoney.setText(redMoney);
        try {
            // DateUtil parses the valid time, which is then reformatted as year.month.day after a
            // fixed prefix. On a ParseException the trace is printed and this pass does not set
            // the date text.
            Date redDateEd = DateUtil.parseStringToDate(infoBean.getRed_packet_valid_time());
            holder.Hdate.setText(String.format("有效期至%s",DateUtil.dateToString(redDateEd,"yyyy.MM.dd")));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.Huser.setText(GetPhone(infoBean.getUser_phone()));

        return convertView;
    }

    private String GetPhone(String user_phone) {
        String getPhone = "";
        // An empty or null number, or one of three characters or fewer, returns the empty string.
        if ((!TextUtils.isEmpty(user_phone)) && (user_phone.length() > 3)){
            StringBuilder builder = new StringBuilder();
            builder.append("仅限");
            for (int i = 0; i < user_phone.length(); i++) {
                char charAt = user_phone.charAt(i);
                // The first three characters are kept and each later one becomes an asterisk, so
                // 13812345678 becomes 138 followed by eight asterisks, wrapped in a fixed prefix
                // and suffix.
                if (i > 2) {
                    builder.append("*");
                } else {
                    builder.append(charAt);
                }
            }
            builder.append("用户使用");
            getPhone = builder.toString();
        }
        return getPhone;
    }

    /**
     * This holder caches the row's three TextViews, so findViewById runs only when a row is first
     * inflated.
     */
    class ViewHolder {
        TextView Hmoney;
        TextView Hdate;
        TextView Huser;
    }
}
