/*
 * Confirms and pays for a store order whose order number and total arrive as intent extras. A
 * radio group picks the payment method, and tapping pay posts the token, the method label and the
 * order number to the pay endpoint. The parsed reply is kept in storePayEty and drives the next
 * step. For Alipay its signature goes to the Alipay SDK on a worker thread, and the result string
 * comes back through malipayHandler on the main thread. For the wallet, the server reply alone
 * counts as completion, and both success paths open StoreOrderDetailsAty with the order id and an
 * ispaycomplete flag before finishing.
 */
package com.cyvolia.rider.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.cyvolia.rider.MyApplicaction;
import com.cyvolia.rider.common.InterfaceCom;
import com.cyvolia.rider.R;
import com.cyvolia.rider.dialog.ProgressDialog;
import com.cyvolia.rider.entity.StorePayEty;
import com.cyvolia.rider.utils.PayResult;
import com.cyvolia.rider.utils.ScreenSize;
import com.cyvolia.rider.utils.SetState;
import com.cyvolia.rider.utils.T;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class StoreOrderPayAty extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Message.what value that marks a message as carrying the Alipay result string; handleMessage
     * ignores any other value.
     */
    private static final int SDK_PAY_FLAG = 10;
    @ViewInject(R.id.tv_ordersyn)
    private TextView tv_ordersyn;
    @ViewInject(R.id.tv_price)
    private TextView tv_price;
    @ViewInject(R.id.tv_titlebar_name)
    private TextView tv_titlebar_name;
    @ViewInject(R.id.radiogroup)
    private RadioGroup radiogroup;
    /**
     * Server reply to the pay request, set in SendPay's success callback; processpay, Alipay and
     * the handler all read it, so they only work after a reply has been parsed.
     */
    private StorePayEty storePayEty;
    private ProgressDialog progressDialog;
    private String ordersyn, price;
    /**
     * Icon per payment row, indexed by the position numbers onCheckedChanged passes to
     * SetRadioListSize, so this order must match those cases.
     */
    private int[] payicon = new int[]{R.mipmap.ic_unionpay, R.mipmap.ic_alipay, R.mipmap.ic_wx_pay, R.mipmap.ic_wallet_pay};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_order_pay_aty);
        // The translucent status bar is only applied on KITKAT and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SetState.setTranslucentStatus(this, 0);
        }
        // Registers with the app's activity manager; onDestroy pops it again, so the two calls
        // stay paired.
        MyApplicaction.getController().getActivityManager().pushActivity(this);
        // Injection has to run before initview, which reads the injected views and would find them
        // null otherwise.
        x.view().inject(this);
        initview();
    }

    /**
     * Built by the field initializer while the activity is constructed on the main thread, so
     * handleMessage runs there and may start activities and show toasts.
     */
    @SuppressLint("HandlerLeak")
    private Handler malipayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the raw string returned by PayTask.pay in the worker thread;
                    // PayResult supplies its status and result parts.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String result = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Same navigation as the wallet branch in processpay; the order id comes
                        // from the server reply stored before the SDK was called.
                        Intent intent = new Intent();
                        intent.putExtra("orderid", String.valueOf(storePayEty.getOrder_id()));
                        intent.setClass(StoreOrderPayAty.this, StoreOrderDetailsAty.class);
                        intent.putExtra("ispaycomplete", true);
                        startActivity(intent);
                        finish();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        T.show(StoreOrderPayAty.this, "支付异常!");
                    } else {
                        T.show(StoreOrderPayAty.this, "支付取消!");
                        Log.e("支付失败的code", String.valueOf(resultStatus));
                        Log.e("支付失败", result.toString());
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    private void initview() {
        radiogroup.setOnCheckedChangeListener(this);
        // The listener is attached first, so this check fires onCheckedChanged and draws the icons
        // for position 1 at once; swapping the two lines would leave the rows without icons until
        // the user taps.
        radiogroup.check(R.id.radio_alipay);
        tv_titlebar_name.setText("确认订单");
        ordersyn = getIntent().getStringExtra("ordersyn");
        price = getIntent().getStringExtra("price");
        // A missing extra is formatted as the text "null".
        tv_ordersyn.setText(String.format("订单号: %s", ordersyn));
        tv_price.setText(String.format("总金额: ¥%s", price));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps each radio id to its index in payicon; an id not listed leaves the icons unchanged.
        switch (checkedId) {
            case R.id.radio_alipay:
                SetRadioListSize(1);
                break;
            case R.id.radio_wallet:
                SetRadioListSize(3);
                break;
            case R.id.radio_unionpay:
                SetRadioListSize(0);
                break;
            case R.id.radio_wx:
                SetRadioListSize(2);
                break;
        }
    }

    @Event(value = {R.id.img_left_btn, R.id.btn_pay}, type = View.OnClickListener.class)
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.img_left_btn:
                finish();
                break;
            case R.id.btn_pay:
                SendPay();
                break;
        }
    }

    private void SendPay() {
        String token = MyApplicaction.getController().getToken();
        RequestParams requestParams = new RequestParams(InterfaceCom.PAY);
        requestParams.addBodyParameter("token", token);
        // GetPayType returns null when no button is checked, and that null is what gets added as
        // pay_type.
        requestParams.addBodyParameter("pay_type", GetPayType());
        requestParams.addBodyParameter("ordersyn", ordersyn);
        // The dialog stays up until one of the callbacks below dismisses it.
        progressDialog = new ProgressDialog();
        progressDialog.ShowDialog(this, "请稍后!");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                progressDialog.DisMiss();
                Log.e("支付", result);

                // Kept in the field rather than a local because the handler later needs the order
                // id from it.
                storePayEty = new Gson().fromJson(result, StorePayEty.class);
                processpay();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progressDialog.DisMiss();
                T.show(StoreOrderPayAty.this, getString(R.string.fail));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                progressDialog.DisMiss();
            }

            @Override
            public void onFinished() {
                progressDialog.DisMiss();
            }
        });
    }

    private void processpay() {
        // res 1 means the server accepted the payment request; otherwise its msg is shown, and a
        // null parse result, as Gson gives for an empty body, shows nothing.
        if (storePayEty != null && 1 == storePayEty.getRes()) {
            // The selection is read again here, so a change made while the request was in flight
            // decides the branch, not the label already sent.
            switch (radiogroup.getCheckedRadioButtonId()) {
                case R.id.radio_alipay:
                    Alipay();
                    break;
                case R.id.radio_wallet:
                    Intent intent = new Intent();
                    intent.putExtra("orderid", String.valueOf(storePayEty.getOrder_id()));
                    intent.setClass(this, StoreOrderDetailsAty.class);
                    intent.putExtra("ispaycomplete", true);
                    startActivity(intent);
                    finish();
                    break;
            }
        } else if (storePayEty != null) {
            T.show(this, storePayEty.getMsg());
        }
    }

    private void Alipay() {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(StoreOrderPayAty.this);
                // The result string is passed to the main thread through malipayHandler instead of
                // touching views from this thread.
                String result = alipay.pay(storePayEty.getSignature(), true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                malipayHandler.sendMessage(msg);
            }
        };
        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 获取到支付类型
     */
    private String GetPayType() {
        String paytype = null;
        // Each label is sent verbatim as pay_type; with no button checked the method returns null.
        switch (radiogroup.getCheckedRadioButtonId()) {
            case R.id.radio_alipay:
                paytype = "支付宝";
                break;
            case R.id.radio_wallet:
                paytype = "钱包";
                break;
            case R.id.radio_unionpay:
                paytype = "银联";
                break;
            case R.id.radio_wx:
                paytype = "微信";
                break;
        }
        return paytype;
    }

    /**
     * 设置选中和取消状态
     */
    private void SetRadioListSize(int position) {
        // Sizes are converted from dp so the 18 dp checkbox and the 24 dp payment icon keep their
        // physical size on every screen density.
        int radiosize = ScreenSize.dip2px(this, 18);
        int imgsize = ScreenSize.dip2px(this, 24);
        int radiochildcount = radiogroup.getChildCount();
        Drawable CheckboxDrawable_nor = ContextCompat.getDrawable(this, R.mipmap.checkbox_normal);
        Drawable CheckboxDrawable_pressed = ContextCompat.getDrawable(this, R.mipmap.checkbox_pressed);
        // setCompoundDrawables draws with each drawable's bounds, so every drawable needs explicit
        // bounds to appear at the intended size.
        CheckboxDrawable_nor.setBounds(0, 0, radiosize, radiosize);
        CheckboxDrawable_pressed.setBounds(0, 0, radiosize, radiosize);
        // Steps by two and casts the children at even indices to RadioButton; child i uses
        // payicon[i / 2], e.g. child 4 gets payicon[2] and the pressed checkbox when position is
        // 2.
        for (int i = 0; i < radiochildcount; i += 2) {
            RadioButton radioButton = (RadioButton) radiogroup.getChildAt(i);
            Drawable drawable = ContextCompat.getDrawable(this, payicon[i / 2]);
            drawable.setBounds(0, 0, imgsize, imgsize);
            if (i / 2 == position) {
                radioButton.setCompoundDrawables(drawable, null, CheckboxDrawable_pressed, null);
            } else
                radioButton.setCompoundDrawables(drawable, null, CheckboxDrawable_nor, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplicaction.getController().getActivityManager().popActivity(this);
    }
}
