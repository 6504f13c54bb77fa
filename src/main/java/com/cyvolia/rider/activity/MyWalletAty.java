/*
 * Shows the user's account total, wallet balance and available red packets, fetched once on open
 * and again after a recharge. GetTotalMoney shows a progress dialog, sends the session token in a
 * GET and parses the reply into totalMoneyEty. processtotalMoney then fills the three text views
 * when the code is "1", or toasts the server message otherwise. Click handlers open transaction
 * records, red packets and the recharge screen; only recharge is started for a result, and a
 * non-null result triggers GetTotalMoney again.
 */
package com.cyvolia.rider.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvolia.rider.MyApplicaction;
import com.cyvolia.rider.common.InterfaceCom;
import com.cyvolia.rider.R;
import com.cyvolia.rider.dialog.ProgressDialog;
import com.cyvolia.rider.entity.TotalMoneyEty;
import com.cyvolia.rider.utils.MoneyUtil;
import com.cyvolia.rider.utils.SetState;
import com.cyvolia.rider.utils.T;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 钱包页面
 */

public class MyWalletAty extends AppCompatActivity {
    @ViewInject(R.id.tv_titlebar_name)
    private TextView tv_titlebar_name;
    @ViewInject(R.id.tv_right_btn)
    private TextView tv_right_btn;
    @ViewInject(R.id.tv_totalamount)
    private TextView tv_totalamount;
    @ViewInject(R.id.tv_walletmoney)
    private TextView tv_walletmoney;
    @ViewInject(R.id.tv_redpacket)
    private TextView tv_redpacket;
    private TotalMoneyEty totalMoneyEty;
    private ProgressDialog progressDialog;
    /**
     * Request code for the recharge screen, matched in onActivityResult.
     */
    private static final int RECHARGE = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet_aty);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SetState.setTranslucentStatus(this, 0);
        }
        MyApplicaction.getController().getActivityManager().pushActivity(this);
        x.view().inject(this);
        initview();
    }

    private void initview() {
        tv_titlebar_name.setText("钱包");
        tv_right_btn.setVisibility(View.VISIBLE);
        tv_right_btn.setText("明细");
        GetTotalMoney();
    }

    private void GetTotalMoney() {
        String token = MyApplicaction.getController().getToken();
        RequestParams params = new RequestParams(InterfaceCom.TOTALMONEY);
        params.addQueryStringParameter("token", token);
        // A new dialog is made on every call, and the field points at the latest one, which the
        // callbacks dismiss.
        progressDialog = new ProgressDialog();
        progressDialog.ShowDialog(this, "正在加载中");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("我的钱包", result);
                totalMoneyEty = new Gson().fromJson(result, TotalMoneyEty.class);
                processtotalMoney();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                progressDialog.DisMiss();
                T.show(MyWalletAty.this, getString(R.string.fail));
            }

            @Override
            public void onCancelled(CancelledException e) {
                progressDialog.DisMiss();
            }

            @Override
            public void onFinished() {
                progressDialog.DisMiss();

            }
        });

    }

    private void processtotalMoney() {
        if (totalMoneyEty != null && TextUtils.equals("1", totalMoneyEty.getCode())) {
            // Each amount is turned into a string, formatted by MoneyUtil and placed after its
            // label and two tabs.
            tv_totalamount.setText(String.format("账户总额:\t\t%s", MoneyUtil.formatMoney(String.valueOf(totalMoneyEty.getTotal()))));
            tv_walletmoney.setText(String.format("钱包余额:\t\t%s", MoneyUtil.formatMoney(String.valueOf(totalMoneyEty.getUser_wallet()))));
            tv_redpacket.setText(String.format("可用红包:\t\t%s", MoneyUtil.formatMoney(String.valueOf(totalMoneyEty.getRed_packet()))));

        } else if (totalMoneyEty != null) {
            T.show(MyWalletAty.this, totalMoneyEty.getMsg());
        }

    }

    /**
     * Tapping the wallet row opens recharge, and the red packet line opens the red packet list.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.img_left_btn, R.id.tv_right_btn, R.id.tv_redpacket, R.id.ll_wallet})
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.img_left_btn:
                finish();
                break;
            case R.id.tv_right_btn:
                Intent intent = new Intent();
                intent.setClass(this, TransactionrecordAty.class);
                startActivity(intent);
                break;
            case R.id.tv_redpacket:
                Intent intent1 = new Intent();
                intent1.setClass(this, MyRedPacketAty.class);
                startActivity(intent1);
                break;
            case R.id.ll_wallet:
                Intent intent2 = new Intent();
                intent2.setClass(this, RechargeAty.class);
                startActivityForResult(intent2, RECHARGE);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RECHARGE:
                // Refetches only when recharge returns a non-null intent, so backing out without a
                // result keeps the old amounts.
                if (data != null) {
                    GetTotalMoney();
                }
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the pushActivity in onCreate.
        MyApplicaction.getController().getActivityManager().popActivity(this);
    }
}
