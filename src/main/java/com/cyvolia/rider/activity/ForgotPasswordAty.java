/*
 * Lets a user reset a forgotten password using a phone number and an SMS code. Tapping the SMS
 * button posts the number to the send-SMS endpoint. When the reply code is "1", a 90-second
 * countdown starts and locks the button. Tapping submit checks every field against the number
 * captured at SMS time, then posts mobile, code and new password. When that reply code is "1", the
 * screen returns RESULT_OK to its caller and closes. Both requests share one progress dialog field
 * and parse their JSON replies with Gson into fields that the process methods read.
 */
package com.cyvolia.rider.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvolia.rider.MyApplicaction;
import com.cyvolia.rider.common.InterfaceCom;
import com.cyvolia.rider.R;
import com.cyvolia.rider.dialog.ProgressDialog;
import com.cyvolia.rider.entity.CheckCodeEty;
import com.cyvolia.rider.entity.ForgotPasswordEty;
import com.cyvolia.rider.utils.SetState;
import com.cyvolia.rider.utils.T;
import com.cyvolia.rider.utils.ValidateUtil;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ForgotPasswordAty extends AppCompatActivity {

    @ViewInject(R.id.edt_user)
    private EditText edt_user;
    @ViewInject(R.id.tv_titlebar_name)
    private TextView tv_titlebar_name;

    /**
     * Phone number captured at the last SMS-button tap. IsParams requires it to be set and
     * requires the phone field to still match it, so a code cannot be submitted for a different
     * number.
     */
    private String str_verify_user;

    @ViewInject(R.id.edt_code)
    private EditText edt_code;
    @ViewInject(R.id.btn_sms)
    private Button btn_sms;
    @ViewInject(R.id.edt_pwd)
    private EditText edt_pwd;
    @ViewInject(R.id.edt_pwd_verify)
    private EditText edt_pwd_verify;

    private String str_user;
    private String str_code;
    private String str_pwd;
    private String str_pwd_verify;

    /**
     * Recreated for each request; the callbacks dismiss whichever dialog this field holds at that
     * moment.
     */
    private ProgressDialog progressDialog;
    private ForgotPasswordEty forgotpassword;
    /**
     * Countdown built once in initview and started again after each successful SMS send.
     */
    private TimeCount time;
    private CheckCodeEty checkCodeEty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password_aty);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SetState.setTranslucentStatus(this,0);
        }
        // Registered here and removed in onDestroy, so each push is paired with one pop.
        MyApplicaction.getController().getActivityManager().pushActivity(this);
        // Fills the @ViewInject fields; it must follow setContentView and come before initview,
        // which uses them.
        x.view().inject(this);
        initview();
    }

    private void initview() {

        // 90000 ms total with 1000 ms ticks, so the SMS button updates roughly 90 times before it
        // is re-enabled.
        time = new TimeCount(90000, 1000);

        tv_titlebar_name.setText("忘记密码");
    }

    /**
     * xUtils binds this handler to the three ids. img_left_btn closes without setting a result, so
     * the caller receives null data.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.img_left_btn, R.id.btn_update, R.id.btn_sms})
    private void OnClick(View v){
        switch (v.getId()){
            case R.id.img_left_btn:
                finish();
                break;
            case R.id.btn_sms:
                //获取验证码
                SendSms();
                break;
            case R.id.btn_update:
                //提交修改
                SubmitForgotPassword();
                break;
        }
    }

    /**
     * 提交修改
     */
    private void SubmitForgotPassword() {
        // Nothing is sent unless every check passes; IsParams shows its own toast for the first
        // check that fails.
        if (IsParams()){
            RequestParams params = new RequestParams(InterfaceCom.FORGOTPASSWORD);
            params.addBodyParameter("mobile",str_user);
            params.addBodyParameter("code",str_code);
            params.addBodyParameter("pwd",str_pwd);
            progressDialog = new ProgressDialog();
            progressDialog.ShowDialog(this,"正在加载中");
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    // onSuccess does not close the dialog; onFinished does that afterwards.
                    forgotpassword = new Gson().fromJson(s,ForgotPasswordEty.class);
                    processforgotpassword();
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    progressDialog.DisMiss();
                    T.show(ForgotPasswordAty.this,getString(R.string.fail));
                }

                @Override
                public void onCancelled(CancelledException e) {
                    progressDialog.DisMiss();
                }

                @Override
                public void onFinished() {
                    // xUtils calls onFinished after success, error or cancel, so the dialog also
                    // closes on the success path.
                    progressDialog.DisMiss();
                }
            });
        }
    }

    private void processforgotpassword() {
        // Only the string code "1" counts as success. A null parse result shows nothing; any other
        // code shows the server message and keeps the screen open.
        if (forgotpassword!=null&& TextUtils.equals("1",forgotpassword.getCode())){
            Intent intent = new Intent();
            // An empty but non-null Intent is passed, so the caller's onActivityResult sees data
            // != null and can react to the reset.
            setResult(RESULT_OK,intent);
            finish();
        }else {
            if (forgotpassword!=null)
                T.show(this,forgotpassword.getMsg());
        }
    }

    /**
     * 参数验证
     * @return
     */
    private boolean IsParams() {
        // Checks run in order and stop at the first failure: phone present and valid, SMS code
        // present, SMS already requested, both passwords present, password format, passwords
        // equal, phone unchanged since the SMS request.
        boolean result = false;
        str_user = edt_user.getText().toString().trim();
        str_code = edt_code.getText().toString().trim();
        str_pwd = edt_pwd.getText().toString().trim();
        str_pwd_verify = edt_pwd_verify.getText().toString().trim();

        if (TextUtils.isEmpty(str_user)){
            T.show(this,"请输入手机账号！");
        }else if (!ValidateUtil.isValidMobileNo(str_user)){
            T.show(this,"请输入正确的手机格式！");
        }else if (TextUtils.isEmpty(str_code)){
            T.show(this,"请输入短信验证码！");
        }else if (TextUtils.isEmpty(str_verify_user)){
            T.show(this,"请先发送短信验证！！");
        }else if (TextUtils.isEmpty(str_pwd)){
            T.show(this,"请输入账号密码！");
        }else if (TextUtils.isEmpty(str_pwd_verify)){
            T.show(this,"请输入验证密码！");
        }else if (!ValidateUtil.IsPwdformat(str_pwd)){
            T.show(this,"密码必须为6-12位数字、字母！");
        }else if (!TextUtils.equals(str_pwd,str_pwd_verify)){
            T.show(this,"二次密码输入不一");
        }else if (!TextUtils.equals(str_user,str_verify_user)){
            T.show(this,"非验证手机账号！");
        }else {
            result = true;
        }
        return result;
    }

    /**
     * 发送短信验证码
     */
    private void SendSms() {
        // Stored before validation, so any non-empty text entered at this tap replaces the
        // previously captured number.
        str_verify_user = edt_user.getText().toString().trim();
        if (TextUtils.isEmpty(str_verify_user)){
            T.show(this,"请输入手机账号！");
        }else if (!ValidateUtil.isValidMobileNo(str_verify_user)){
            T.show(this,"手机账号格式错误！");
        }else {

            progressDialog = new ProgressDialog();
            progressDialog.ShowDialog(this,"正在加载中");
            RequestParams params = new RequestParams(InterfaceCom.SEND_SMS);
            params.addBodyParameter("mobile",str_verify_user);

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    Log.e("短信验证",s);
                    checkCodeEty = new Gson().fromJson(s,CheckCodeEty.class);
                    // 处理验证码
                    processcheckcode();
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    progressDialog.DisMiss();
                    T.show(ForgotPasswordAty.this,getString(R.string.fail));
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

    private void processcheckcode() {

        // On code "1" the countdown starts and disables the button; on any other reply the button
        // stays usable for another try.
        if (checkCodeEty!=null&& TextUtils.equals("1",checkCodeEty.getCode())){
            //获取短信验证成功
            time.start();
        }else {
            if (checkCodeEty!=null)
                T.show(this,checkCodeEty.getMsg());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplicaction.getController().getActivityManager().popActivity(this);
    }
    /**
     * Inner class so its callbacks can reach btn_sms of the running activity.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            btn_sms.setText("获取验证码");
            btn_sms.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Disabled on every tick, so the button stays locked until onFinish re-enables it.
            btn_sms.setClickable(false);
            // Shows whole seconds by integer division; for example, 45300 ms remaining displays
            // 45.
            btn_sms.setText(String.format("(%s)重新获取", String.valueOf(millisUntilFinished / 1000)));
        }
    }
}
