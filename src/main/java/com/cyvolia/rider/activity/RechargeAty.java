/*
 * Top-up screen: the user enters an amount, picks one of three payment methods and taps recharge.
 * SendRecharge posts the amount, the method label from GetPayType and the login token. When the
 * response code is "1", processrecharge runs PayTask on a background thread with the returned
 * signature, and the raw result returns to the main thread as an SDK_PAY_FLAG message for
 * malipayHandler. The handler shows a toast for each status and, on the completion status, returns
 * RESULT_OK and finishes. Each change of the radio selection redraws every button's payment icon
 * and checkbox image.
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
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.cyvolia.rider.MyApplicaction;
import com.cyvolia.rider.common.InterfaceCom;
import com.cyvolia.rider.R;
import com.cyvolia.rider.dialog.ProgressDialog;
import com.cyvolia.rider.entity.RechargeEty;
import com.cyvolia.rider.utils.InputMoney;
import com.cyvolia.rider.utils.PayResult;
import com.cyvolia.rider.utils.ScreenSize;
import com.cyvolia.rider.utils.SetState;
import com.cyvolia.rider.utils.T;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class RechargeAty extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {

    @ViewInject(R.id.tv_titlebar_name)
    private TextView tv_titlebar_name;

    @ViewInject(R.id.edt_money)
    private EditText edt_money;

    @ViewInject(R.id.radiogroup)
    private RadioGroup radiogroup;

    // 支付结果消息的标识
    private static final int SDK_PAY_FLAG = 10;
    /**
     * Last recharge response; processrecharge checks it and the pay thread reads its signature.
     */
    private RechargeEty rechargeEty;
    private ProgressDialog progressDialog;
    /**
     * Payment icons indexed by button position 0 to 2, in the same union pay, Alipay, WeChat order
     * used by onCheckedChanged and SetRadioListSize.
     */
    private int[] payicon = new int[]{R.mipmap.ic_unionpay, R.mipmap.ic_alipay, R.mipmap.ic_wx_pay};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_aty);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        /*透明状态栏 */
            SetState.setTranslucentStatus(this, 0);
        }
        MyApplicaction.getController().getActivityManager().pushActivity(this);
        x.view().inject(this);
        initview();
    }

    private void initview() {
        //限制金额输入格式
        InputFilter[] filters = {new InputMoney()};
        edt_money.setFilters(filters);
        tv_titlebar_name.setText("充值");
        radiogroup.setOnCheckedChangeListener(this);
        // The listener is set before this check so that the initial selection also runs
        // onCheckedChanged and draws the icons.
        radiogroup.check(R.id.radio_alipay);
    }

    @Event(value = {R.id.img_left_btn, R.id.btn_recharge}, type = View.OnClickListener.class)
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.img_left_btn:
                finish();
                break;
            case R.id.btn_recharge:
                SendRecharge();
                break;
        }
    }

    private void SendRecharge() {
        String str_money = edt_money.getText().toString().trim();
        // An empty amount only shows a prompt and sends no request.
        if (TextUtils.isEmpty(str_money)) {
            T.show(this, "请输入充值金额！");
        } else {
            String token = MyApplicaction.getController().getToken();
            RequestParams params = new RequestParams(InterfaceCom.RECHARGE);
            // The label comes from the checked radio button, and it is null if none matches.
            params.addBodyParameter("recharge_type", GetPayType());
            params.addBodyParameter("recharge_price", str_money);
            params.addBodyParameter("token", token);
            progressDialog = new ProgressDialog();
            progressDialog.ShowDialog(this, "正在处理中");
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    Log.e("充值", s);
                    rechargeEty = new Gson().fromJson(s, RechargeEty.class);
                    processrecharge();
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    progressDialog.DisMiss();
                    T.show(RechargeAty.this, getString(R.string.fail));
                    Log.e("error", "error:" + throwable.getMessage());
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
    }

    private void processrecharge() {
        // The code is compared as text against "1", so a null code counts as failure and the
        // server's msg is shown.
        if (rechargeEty != null && TextUtils.equals("1", rechargeEty.getCode())) {
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(RechargeAty.this);
                    // The pay call returns the result string only when the payment flow ends, so
                    // it runs on the worker thread, and the string is passed to the handler
                    // because that thread cannot touch views.
                    String result = alipay.pay(rechargeEty.getSignature(), true);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    // The handler was created on the main thread, so handleMessage runs there.
                    malipayHandler.sendMessage(msg);
                }
            };
            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } else if (rechargeEty != null) {
            T.show(this, rechargeEty.getMsg());
        }
    }

    /**
     * Maps the checked button id to the label sent as recharge_type; with no matching id it
     * returns null.
     */
    private String GetPayType() {
        int checkedRadioButtonId = radiogroup.getCheckedRadioButtonId();
        String paytype = null;
        switch (checkedRadioButtonId) {
            case R.id.radio_unionpay:
                paytype = "银联";
                break;
            case R.id.radio_alipay:
                paytype = "支付宝";
                break;
            case R.id.radio_wx:
                paytype = "微信";
                break;
        }
        return paytype;
    }

    @SuppressLint("HandlerLeak")
    private Handler malipayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult splits the raw result string into a status and an info text.
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        T.show(RechargeAty.this, "支付完成");
                        // Tells the calling activity that the recharge finished before this screen
                        // closes.
                        setResult(RESULT_OK, new Intent());
                        finish();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 该笔订单的支付结果是否成功
                        T.show(RechargeAty.this, "支付异常!");
                    } else {
                        // 该笔订单真实的支付结果为失败
                        T.show(RechargeAty.this, "支付取消!");
                        // Any status other than the two checked codes shows a cancel toast and
                        // logs the status and info.
                        Log.e("支付失败的code", String.valueOf(resultStatus));
                        Log.e("支付失败", resultInfo.toString());
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Converts the checked id into the 0 to 2 position used to pick icons and mark the
        // selection.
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
        }
    }

    // 设置RadioButton的图标和选中状态
    private void SetRadioListSize(int position) {
        // The checkbox images are sized to 18dp and the payment icons to 24dp; setBounds is needed
        // because setCompoundDrawables draws with the bounds it is given.
        int size_chkbox = ScreenSize.dip2px(this, 18);
        int size24 = ScreenSize.dip2px(this, 24);
        int childCount = radiogroup.getChildCount();
        Drawable CheckboxDrawable_nor = ContextCompat.getDrawable(this, R.mipmap.checkbox_normal);
        Drawable CheckboxDrawable_pressed = ContextCompat.getDrawable(this, R.mipmap.checkbox_pressed);
        CheckboxDrawable_nor.setBounds(0, 0, size_chkbox, size_chkbox);
        CheckboxDrawable_pressed.setBounds(0, 0, size_chkbox, size_chkbox);
        // Radio buttons sit at even child indexes with another view between each, so i steps by 2
        // and i / 2 is the button's position. For example, child 4 gives position 2, takes the
        // WeChat icon and gets the pressed checkbox when position is 2.
        for (int i = 0; i < childCount; i = i + 2) {
            RadioButton radioButton = (RadioButton) radiogroup.getChildAt(i);
            Drawable drawable = ContextCompat.getDrawable(this, payicon[i / 2]);
            drawable.setBounds(0, 0, size24, size24);
            if (i / 2 == position) {
                radioButton.setCompoundDrawables(drawable, null, CheckboxDrawable_pressed, null);
            } else {
                radioButton.setCompoundDrawables(drawable, null, CheckboxDrawable_nor, null);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the manager it joined in onCreate.
        MyApplicaction.getController().getActivityManager().popActivity(this);
    }

}
