/*
 * Pays one installment of a staged repayment plan. The plan id, order number, price and overdue
 * fee arrive as intent extras, and the screen shows the total with any overdue fee included. The
 * radio group picks the payment method: each change redraws every button's icon and check mark,
 * and the checked id also sets the pay_type sent to the server and what happens after a successful
 * response. For Alipay, the returned signature goes to the Alipay SDK on a worker thread, and the
 * result comes back to a main-thread handler. A success status, or a successful wallet response,
 * returns RESULT_OK and closes the screen.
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
import com.cyvolia.rider.utils.MoneyUtil;
import com.cyvolia.rider.utils.PayResult;
import com.cyvolia.rider.utils.ScreenSize;
import com.cyvolia.rider.utils.SetState;
import com.cyvolia.rider.utils.T;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class StagingPayAty extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {

    @ViewInject(R.id.tv_titlebar_name)
    private TextView tv_titlebar_name;
    @ViewInject(R.id.radiogroup)
    private RadioGroup radiogroup;
    @ViewInject(R.id.tv_price)
    private TextView tv_price;
    @ViewInject(R.id.tv_ordersyn)
    private TextView tv_ordersyn;
    /**
     * Icons in radio-button order. SetRadioListSize indexes this array by child position divided
     * by two, so its order must follow the order of the buttons in the group.
     */
    private int[] payicon = new int[]{R.mipmap.ic_unionpay, R.mipmap.ic_alipay, R.mipmap.ic_wx_pay, R.mipmap.ic_wallet_pay};
    private ProgressDialog progressDialog;
    private String ordersyn, price, overduemoney, planid;
    private StorePayEty storePayEty;
    /**
     * Tags the message posted by the pay thread, so the handler can tell it apart from other
     * messages.
     */
    private static final int SDK_PAY_FLAG = 10;

    @SuppressLint("HandlerLeak")
    private Handler malipayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // Only "9000" finishes with RESULT_OK. "8000" and every other status each show
                    // a toast and leave the screen open for another try.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 支付成功
                        setResult(RESULT_OK, new Intent());
                        finish();
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // 例如 网络不好导致的支付结果确认中。
                            // 例如 支付中。
                            T.show(StagingPayAty.this, "支付异常!");
                        } else {
                            // 例如 支付失败。
                            T.show(StagingPayAty.this, "支付取消!");
                            Log.e("支付失败的code", String.valueOf(resultStatus));
                            Log.e("支付失败", resultInfo.toString());
                        }
                    }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staging_pay_aty);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SetState.setTranslucentStatus(this, 0);
        }
        MyApplicaction.getController().getActivityManager().pushActivity(this);
        x.view().inject(this);
        initview();
    }

    private void initview() {
        // The listener is set before check, so the initial Alipay selection already draws the
        // icons and the checked box.
        radiogroup.setOnCheckedChangeListener(this);
        radiogroup.check(R.id.radio_alipay);
        tv_titlebar_name.setText("分期还款");
        ordersyn = getIntent().getStringExtra("ordersyn");
        price = getIntent().getStringExtra("price");
        overduemoney = getIntent().getStringExtra("overduemoney");
        planid = getIntent().getStringExtra("planid");
        // When moneyComp returns true for the fee against "0.00", the line shows moneyAdd of price
        // and fee, followed by the fee. Otherwise it shows the price alone.
        if (MoneyUtil.moneyComp(overduemoney, "0.00")) {
            tv_price.setText(String.format("总金额: ¥%s(含逾期费用:¥%s)",
                    MoneyUtil.moneyAdd(price, overduemoney), overduemoney));
        } else {
            tv_price.setText(String.format("总金额: ¥%s", price));
        }
        tv_ordersyn.setText(String.format("订单号: %s", ordersyn));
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

    /**
     * Sends the token, the method label from GetPayType and the plan id. The parsed response is
     * kept in storePayEty, which processpay and Alipay read afterward.
     */
    private void SendPay() {
        String token = MyApplicaction.getController().getToken();
        RequestParams params = new RequestParams(InterfaceCom.STAGINGPAY);
        params.addBodyParameter("token", token);
        params.addBodyParameter("pay_type", GetPayType());
        params.addBodyParameter("plan_id", planid);
        progressDialog = new ProgressDialog();
        progressDialog.ShowDialog(this, "请稍后!");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                progressDialog.DisMiss();
                Log.e("支付", result);
                storePayEty = new Gson().fromJson(result, StorePayEty.class);
                processpay();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progressDialog.DisMiss();
                T.show(StagingPayAty.this, getString(R.string.fail));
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

    /**
     * Acts only on result code 1, and the checked button then chooses the next step. Alipay hands
     * off to the SDK, while the wallet choice returns RESULT_OK at once. Any other code shows the
     * server's message.
     */
    private void processpay() {
        if (storePayEty != null && 1 == storePayEty.getRes()) {
            switch (radiogroup.getCheckedRadioButtonId()) {
                case R.id.radio_unionpay:
                    break;
                case R.id.radio_alipay:
                    Alipay();
                    break;
                case R.id.radio_wx:
                    break;
                case R.id.radio_wallet:
                    setResult(RESULT_OK, new Intent());
                    finish();
                    break;
                default:
                    break;
            }
        } else if (storePayEty != null) {
            T.show(this, storePayEty.getMsg());
        }
    }

    /**
     * Runs the SDK pay call on a new thread, using the signature from the last response. The raw
     * result string is wrapped in a message tagged SDK_PAY_FLAG and handed to malipayHandler.
     */
    private void Alipay() {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(StagingPayAty.this);
                // 调用支付接口，获取支付结果

                String result = alipay.pay(storePayEty.getSignature(), true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                malipayHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Maps the checked button to the method label sent as pay_type. If the checked id matches none
     * of the four buttons, it returns null.
     */
    private String GetPayType() {
        String paytype = null;
        switch (radiogroup.getCheckedRadioButtonId()) {
            case R.id.radio_unionpay:
                paytype = "银联";
                break;
            case R.id.radio_alipay:
                paytype = "支付宝";
                break;
            case R.id.radio_wx:
                paytype = "微信";
                break;
            case R.id.radio_wallet:
                paytype = "钱包";
                break;
        }
        return paytype;
    }

    /**
     * Turns each button id into its position in the group, 0 to 3, matching the order of payicon.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radio_unionpay:
                SetRadioListSize(0);
                break;
            case R.id.radio_alipay:
                SetRadioListSize(1);
                break;
            case R.id.radio_wx:
                SetRadioListSize(2);
                break;
            case R.id.radio_wallet:
                SetRadioListSize(3);
                break;
        }
    }

    /**
     * Rebuilds the drawables of every button: the method icon at 24dp on the left, and an 18dp
     * check box on the right that is shown pressed only for the given position.
     */
    private void SetRadioListSize(int position) {
        int size_chkbox = ScreenSize.dip2px(this, 18);
        int size24 = ScreenSize.dip2px(this, 24);
        int childCount = radiogroup.getChildCount();
        Drawable CheckboxDrawable_nor = ContextCompat.getDrawable(this, R.mipmap.checkbox_normal);
        Drawable CheckboxDrawable_pressed = ContextCompat.getDrawable(this, R.mipmap.checkbox_pressed);
        // setCompoundDrawables uses each drawable's bounds as they are set, so every drawable gets
        // an explicit square size before it is applied.
        CheckboxDrawable_nor.setBounds(0, 0, size_chkbox, size_chkbox);
        CheckboxDrawable_pressed.setBounds(0, 0, size_chkbox, size_chkbox);
        // radio buttons sit at even child positions
        for (int i = 0; i < childCount; i = i + 2) {
            RadioButton radioButton = (RadioButton) radiogroup.getChildAt(i);
            Drawable drawable = ContextCompat.getDrawable(this, payicon[i / 2]);
            drawable.setBounds(0, 0, size24, size24);
            if ((i / 2) == position) {
                radioButton.setCompoundDrawables(drawable, null, CheckboxDrawable_pressed, null);
            } else {
                radioButton.setCompoundDrawables(drawable, null, CheckboxDrawable_nor, null);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the entry that onCreate pushed onto the app's activity manager.
        MyApplicaction.getController().getActivityManager().popActivity(this);
    }
}
