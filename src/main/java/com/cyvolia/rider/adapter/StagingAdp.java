/*
 * Renders the installment options for an order, each row showing its term count, per-term amount
 * and per-term fee. The row whose repay_money_id, turned into a string, equals money_id is drawn
 * as selected, and every other row is drawn unselected. isstagingpay is only stored and exposed
 * through its accessors; getView never reads it.
 */
package com.cyvolia.rider.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvolia.rider.R;
import com.cyvolia.rider.entity.ConfirmOrderEty;

import java.util.List;

/**
 * 分期数据
 */

public class StagingAdp extends BaseAdapter {

    private final List<ConfirmOrderEty.RepayBean> data;
    private final Context context;
    private boolean isstagingpay = false;//是否选择了分期付款，默认为false
    /**
     * The id of the selected option, compared as text. A null value matches no row, so nothing is
     * highlighted.
     */
    private String money_id;

    public StagingAdp(Context context, List<ConfirmOrderEty.RepayBean> data, boolean isstagingpay, String money_id) {
        this.context = context;
        this.data = data;
        this.money_id = money_id;
        this.isstagingpay = isstagingpay;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ConfirmOrderEty.RepayBean getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.adp_staging_item, null);
            holder.Hstaging = view.findViewById(R.id.ll_staging);
            holder.Hterm = view.findViewById(R.id.tv_config_month);
            holder.Hmoney = view.findViewById(R.id.tv_money);
            holder.Hfee = view.findViewById(R.id.tv_fee);
            holder.Hselect = view.findViewById(R.id.img_select);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ConfirmOrderEty.RepayBean repayBean = getItem(i);
        holder.Hterm.setText(String.format("%s期", repayBean.getConfig_month()));
        holder.Hfee.setText(String.format("含每期手续费\u00a5%s", repayBean.getMean()));
        holder.Hmoney.setText(String.format("\u00a5%s", repayBean.getMonth_repay_money()));
        // For example, a repay_money_id of 12 becomes "12" and matches a money_id of "12". Both
        // branches set the background and the icon, so a recycled row drops the previous row's
        // highlight.
        if (TextUtils.equals(String.valueOf(repayBean.getRepay_money_id()), money_id)) {
            holder.Hstaging.setBackgroundResource(R.drawable.bg_staging_select);
            holder.Hselect.setImageResource(R.mipmap.ic_redpack_dialog_yes);
        } else {
            holder.Hselect.setImageResource(R.mipmap.ic_redpack_dialog_no);
            holder.Hstaging.setBackgroundResource(R.drawable.bg_staging_unselected);
        }
        return view;
    }

    public boolean isstagingpay() {
        return isstagingpay;
    }

    public void setIsstagingpay(boolean isstagingpay) {
        this.isstagingpay = isstagingpay;
    }

    public String getMoney_id() {
        return money_id;
    }

    /**
     * This setter does not redraw anything. Rows show the new selection only once the list rebinds
     * them, for example after notifyDataSetChanged.
     */
    public void setMoney_id(String money_id) {
        this.money_id = money_id;
    }

    class ViewHolder {
        LinearLayout Hstaging;
        TextView Hterm, Hmoney, Hfee;
        ImageView Hselect;
    }
}
