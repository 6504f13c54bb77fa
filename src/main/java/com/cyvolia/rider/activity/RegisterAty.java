/*
 * Registers an account by mobile number: the user requests an SMS code, enters the code and the
 * password twice, ticks the agreement, and submits. On success the activity hands the mobile and
 * password back to the activity that started it, then closes. SendSms posts the trimmed mobile and
 * parses the reply into CheckCodeEty. A reply code of "1" starts a 90-second countdown that keeps
 * the SMS button disabled. SubmitRegister first runs IsParams, which reads every field into the
 * str_ fields and requires that the typed mobile match str_verify_user, the number read at the
 * last SMS tap. The activity is pushed onto the application's activity manager in onCreate and
 * popped in onDestroy.
 */
package com.cyvolia.rider.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvolia.rider.MyApplicaction;
import com.cyvolia.rider.common.AppContext;
import com.cyvolia.rider.common.InterfaceCom;
import com.cyvolia.rider.R;
import com.cyvolia.rider.dialog.ProgressDialog;
import com.cyvolia.rider.entity.CheckCodeEty;
import com.cyvolia.rider.entity.RegisterEty;
import com.cyvolia.rider.utils.SetState;
import com.cyvolia.rider.utils.T;
import com.cyvolia.rider.utils.ValidateUtil;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class RegisterAty extends AppCompatActivity {
    @ViewInject(R.id.edt_user)
    private EditText edt_user;
    @ViewInject(R.id.edt_code)
    private EditText edt_code;
    @ViewInject(R.id.btn_sms)
    private Button btn_sms;
    @ViewInject(R.id.edt_pwd)
    private EditText edt_pwd;
    @ViewInject(R.id.edt_pwd_verify)
    private EditText edt_pwd_verify;
    @ViewInject(R.id.check)
    private CheckBox check;
    @ViewInject(R.id.tv_titlebar_name)
    private TextView tv_titlebar_name;
    private String str_user;
    /**
     * Holds the mobile read at the most recent SMS button tap. It is assigned before any
     * validation, so it is set even when that tap showed an error and sent nothing. IsParams
     * requires it to be non-empty and equal to str_user.
     */
    private String str_verify_user;
    private String str_code;
    private String str_pwd;
    private String str_pwd_verify;
    private ProgressDialog progressDialog;
    /**
     * Created once in initview and started again after each successful SMS reply, so the button
     * lock only begins once the server accepts the request.
     */
    private TimeCount time;
    private CheckCodeEty checkCodeEty;
    private RegisterEty registerEty;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_aty);
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            SetState.setTranslucentStatus(this, Color.TRANSPARENT);
        }
        MyApplicaction.getController().getActivityManager().pushActivity(this);
        // Injection runs after setContentView so the @ViewInject fields can be resolved from the
        // layout, and before initview, which uses tv_titlebar_name.
        x.view().inject(this);
        initview();
    }

    private void initview(){
        // 90000 ms in 1000 ms steps gives a 90-second lock. onTick shows whole seconds left, e.g.
        // 89999 ms / 1000 shows 89.
        time = new TimeCount(90000, 1000);
        tv_titlebar_name.setText("注册");
    }

    /**
     * xUtils routes clicks on the four listed ids to this one method. A view id not in this list
     * never reaches the switch.
     */
    @Event(type = View.OnClickListener.class,value = {R.id.btn_sms,R.id.btn_register,R.id.img_left_btn,R.id.tv_agreement})
    private void OnClick(View v){
        switch (v.getId()){
            case R.id.btn_sms:
                SendSms();
                break;
            case R.id.btn_register://注册
                SubmitRegister();
                break;
            case R.id.img_left_btn:
             finish();
             break;
            case R.id.tv_agreement:
                Intent intent = new Intent();
                intent.putExtra("type",AppContext.REGISTERAGREEMENT);
                intent.setClass(RegisterAty.this,WebAty.class);
                startActivity(intent);
                break;
        }
    }
    //验证码
    private void SendSms(){
        // Saved before the checks below, so a badly formatted number still becomes the number
        // IsParams compares against.
        str_verify_user = edt_user.getText().toString().trim();
        if (TextUtils.isEmpty(str_verify_user)){
          T.show(RegisterAty.this,"请输入手机账号！");
        }else if (!ValidateUtil.isValidMobileNo(str_verify_user)){
            T.show(RegisterAty.this,"手机账号格式错误！");
        }else{
            progressDialog = new ProgressDialog();
            progressDialog.ShowDialog(RegisterAty.this,"正在加载中");
            RequestParams params = new RequestParams(InterfaceCom.SEND_SMS);
            params.addBodyParameter("mobile",str_verify_user);
            // Each outcome dismisses the dialog: onError and onCancelled do it directly, and
            // onFinished does it again. onSuccess leaves the dismissal to onFinished.
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("短信验证",result);
                    // The JSON reply is stored in the checkCodeEty field, which processcheckcode
                    // then reads.
                    checkCodeEty= new Gson().fromJson(result,CheckCodeEty.class);
                    processcheckcode();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    progressDialog.DisMiss();
                    T.show(RegisterAty.this,getString(R.string.fail));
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
    }

    private void processcheckcode() {
        // Only the string code "1" counts as a sent code. Any other code shows the server's msg,
        // and a null parse result shows nothing and leaves the timer idle.
        if (checkCodeEty!=null&&TextUtils.equals("1",checkCodeEty.getCode())){
            time.start();
        }else if (checkCodeEty!=null){
            T.show(RegisterAty.this,checkCodeEty.getMsg());
        }
    }

    //点击注册
    private void SubmitRegister(){
        // IsParams fills str_user, str_code and str_pwd, which the body parameters below read. It
        // must run first or these would hold stale or null values.
        if (IsParams()){
            RequestParams params = new RequestParams(InterfaceCom.REGISTER);
            params.addBodyParameter("code",str_code);
            params.addBodyParameter("mobile",str_user);
            params.addBodyParameter("pwd",str_pwd);
            progressDialog = new ProgressDialog();
            progressDialog.ShowDialog(RegisterAty.this,"正在加载中");
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                   registerEty = new Gson().fromJson(result,RegisterEty.class);
                    processregister();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    progressDialog.DisMiss();
                    T.show(RegisterAty.this,getString(R.string.fail));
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
    }

    private void processregister() {
        // On code "1" the typed mobile and password go back through setResult under "username" and
        // "pwd" before finish. Any other code shows msg and keeps the screen open.
        if (registerEty!=null&&TextUtils.equals("1",registerEty.getCode())){
            Intent intent = new Intent();
            intent.putExtra("username",str_user);
            intent.putExtra("pwd",str_pwd);
            setResult(RESULT_OK,intent);
            finish();
        }else if (registerEty!=null){
            T.show(RegisterAty.this,registerEty.getMsg());
        }
    }

    private boolean IsParams(){
        str_user = edt_user.getText().toString().trim();
        str_code = edt_code.getText().toString().trim();
        str_pwd = edt_pwd.getText().toString().trim();
        str_pwd_verify = edt_pwd_verify.getText().toString().trim();
        // The checks run in order, and only the first failing one shows a message. For example, a
        // valid number with an empty code reports the missing code even if the two passwords also
        // differ. The password format is checked only after every emptiness check has passed.
        if (TextUtils.isEmpty(str_user)){
            T.show(RegisterAty.this,"请输入手机账号！");
        }else if (!ValidateUtil.isValidMobileNo(str_user)){
            T.show(RegisterAty.this,"请输入正确的手机格式！");
        }else if (TextUtils.isEmpty(str_code)){
            T.show(RegisterAty.this,"请输入短信验证码！");
        }else if (TextUtils.isEmpty(str_verify_user)){
            T.show(RegisterAty.this,"请先发送短信验证！！");
        }else if (TextUtils.isEmpty(str_pwd)){
            T.show(RegisterAty.this,"请输入账号密码！");
        }else if (TextUtils.isEmpty(str_pwd_verify)){
            T.show(RegisterAty.this,"请输入验证密码！");
        }else if (!ValidateUtil.IsPwdformat(str_pwd)){
            T.show(RegisterAty.this,"密码必须为6-12位数字、字母！");
        }else if (!TextUtils.equals(str_pwd,str_pwd_verify)){
            T.show(RegisterAty.this,"二次密码输入不一");
        }else if (!TextUtils.equals(str_user,str_verify_user)){
            T.show(RegisterAty.this,"非验证手机账号！");
        }else if (!check.isChecked()){
            T.show(RegisterAty.this,"需同意用户注册协议！");
        }else{
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the pushActivity call in onCreate, so the manager stops holding this activity
        // once it is destroyed.
        MyApplicaction.getController().getActivityManager().popActivity(this);
    }

    /**
     * Inner class so its callbacks can change the enclosing activity's btn_sms directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        // 计时结束
        @Override
        public void onFinish() {
            btn_sms.setText("获取验证码");
            btn_sms.setClickable(true);
        }
        // 每隔countDownInterval毫秒执行
        @Override
        public void onTick(long millisUntilFinished) {
            // The button is disabled on every tick and re-enabled only in onFinish, so repeated
            // taps during the countdown cannot send another SMS.
            btn_sms.setClickable(false);
            btn_sms.setText(String.format("(%s)重新获取", String.valueOf((millisUntilFinished / 1000))));
        }
    }

}
