/*
 * Logs a rider in with phone and password. initview fills in the phone from the last saved login
 * JSON. The login button validates the input, then posts the credentials plus the push
 * registration ID. When the reply code is "1", it saves the reply and copies token and profile
 * into the application controller. It then either opens MainActivity or, when the caller expects
 * to come back, updates counters and posts an unread-count event before finishing. Register and
 * forgot-password screens are started for results, so their replies can trigger an automatic login
 * or clear the password.
 */
package com.cyvolia.rider.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.cyvolia.rider.MainActivity;
import com.cyvolia.rider.MyApplicaction;
import com.cyvolia.rider.common.AppContext;
import com.cyvolia.rider.common.InterfaceCom;
import com.cyvolia.rider.R;
import com.cyvolia.rider.dialog.ProgressDialog;
import com.cyvolia.rider.entity.IntentServiceResult;
import com.cyvolia.rider.entity.LoginEty;
import com.cyvolia.rider.utils.SetState;
import com.cyvolia.rider.utils.T;
import com.cyvolia.rider.utils.ValidateUtil;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class LoginAty extends AppCompatActivity {

    @ViewInject(R.id.edt_user)
    private EditText edt_user;
    @ViewInject(R.id.edt_pwd)
    private EditText edt_pwd;

    private String str_user;
    private String str_pwd;

    private ProgressDialog progressDialog;
    private LoginEty loginEty;
    /**
     * Request codes that tell onActivityResult which child screen answered.
     */
    private static final int REGISTER = 100;
    private static final int FORGOT = 200;

    /**
     * Whether to return to the previous screen after login instead of opening MainActivity. It
     * defaults to true when the starting intent has no "isback" extra.
     */
    private boolean isback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_aty);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SetState.setTranslucentStatus(this,1);
        }
        MyApplicaction.getController().getActivityManager().pushActivity(this);
        x.view().inject(this);
        initview();
    }

    private void initview() {

        isback = getIntent().getBooleanExtra("isback",true);

        SharedPreferences sharedPreferences = getSharedPreferences("knight_rider",
                MODE_PRIVATE);
        // The empty default means no earlier successful login is stored, leaving the phone field
        // blank.
        String str_login = sharedPreferences.getString("login","");
        if (!TextUtils.isEmpty(str_login)){
            // Reads back the whole LoginEty saved by SaveLoginData and uses only its phone.
            LoginEty localdata = new Gson().fromJson(str_login,LoginEty.class);
            edt_user.setText(localdata.getUser_info().getUser_phone());
        }
    }


    @Event(type = View.OnClickListener.class, value = {R.id.btn_register,R.id.btn_login,R.id.btn_forgotpwd})
    private void OnClick(View view){
        Intent intent = new Intent();
        switch (view.getId()){
            case R.id.btn_register:
                // 注册
                intent.setClass(LoginAty.this,RegisterAty.class);
                startActivityForResult(intent,REGISTER);
                break;
            case R.id.btn_forgotpwd:
                // 忘记密码
                intent.setClass(LoginAty.this,ForgotPasswordAty.class);
                startActivityForResult(intent,FORGOT);
                break;
            case R.id.btn_login:
                // 登录
                RequestLogin();
                break;
        }
    }

    /**
     * 登录
     */
    private void RequestLogin() {
        if (IsParams()){
            // JPush registration ID of this device, sent as phone_ident so the account can be
            // linked to push delivery.
            String registrationID = JPushInterface.getRegistrationID(this);
            Log.e("registrationID",registrationID);
            RequestParams params = new RequestParams(InterfaceCom.LOGIN);
            // Mobile and device ID go in the query string, while the password goes in the body.
            params.addQueryStringParameter("user_mobile",str_user);
            params.addBodyParameter("pwd",str_pwd);
            params.addQueryStringParameter("phone_ident",registrationID);
            progressDialog = new ProgressDialog();
            progressDialog.ShowDialog(this,"正在登录中");

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    loginEty = new Gson().fromJson(s,LoginEty.class);
                    //处理登录结果
                    processlogin();
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    progressDialog.DisMiss();
                    T.show(LoginAty.this,getString(R.string.fail));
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

    private void processlogin() {
        // Only code "1" succeeds. A null parse result is ignored silently; other codes show the
        // server message and keep the screen open.
        if (loginEty!=null&& TextUtils.equals("1",loginEty.getCode())){

            //保存数据到本地
            SaveLoginData();

            //保存用户token
            LoginEty.UserInfoBean user_info = loginEty.getUser_info();
            // The token and profile stay in the application controller, so they can be read after
            // this screen finishes.
            MyApplicaction.getController().setToken(user_info.getToken_value());
            MyApplicaction.getController().setUser_name(user_info.getUser_name());
            MyApplicaction.getController().setUser_portrait_url(user_info.getUser_portrait_url());
            MyApplicaction.getController().setUser_phone(user_info.getUser_phone());
            if (!isback){
                //跳转主页
                Intent intent = new Intent();
                intent.setClass(LoginAty.this,MainActivity.class);
                startActivity(intent);
            }else {
                //更新用户各种数量
                LoginEty.CountBean count = loginEty.getCount();
                if (count!=null){
                    MyApplicaction.getController().setOrder(count.getOrder());
                    MyApplicaction.getController().setCard(count.getCard());
                    MyApplicaction.getController().setQuestion(count.getQuestion());
                    MyApplicaction.getController().setPlan(count.getPlan());
                    // EventBus subscribers learn about the new counts through this UNREADCOUNT
                    // event.
                    EventBus.getDefault().post(new IntentServiceResult(AppContext.UNREADCOUNT,null,null));
                }
            }
            // Both branches close the login screen after a successful login.
            finish();
        }else {
            if (loginEty!=null)
                T.show(this,loginEty.getMsg());
        }
    }

    /**
     * 本地保存数据
     */
    private void SaveLoginData() {
        SharedPreferences SP = getSharedPreferences("knight_rider", MODE_PRIVATE);
        SharedPreferences.Editor EDITOR = SP.edit();
        EDITOR.putString("login",new Gson().toJson(loginEty));
        // commit writes synchronously, so the data is stored before the method returns.
        EDITOR.commit();
    }

    /**
     * 参数验证
     * @return
     */
    private boolean IsParams() {
        // Order: phone present, phone valid, password present, password format. The first failure
        // shows a toast and returns false.
        boolean result = false;
        str_user = edt_user.getText().toString().trim();
        str_pwd = edt_pwd.getText().toString().trim();
        
        if (TextUtils.isEmpty(str_user)){
            T.show(this,"请输入账号！");
        }else if (!ValidateUtil.isValidMobileNo(str_user)){
            T.show(this,"账号格式错误！");
        }else if (TextUtils.isEmpty(str_pwd)){
            T.show(this,"请输入密码！");
        }else if (!ValidateUtil.IsPwdformat(str_pwd)){
            T.show(this,"密码必须为6-12位数字、字母！");
        }else {
            result = true;
        }
        
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REGISTER:
                // Null data means registration returned no result, so nothing is filled in or
                // sent.
                if (data!=null){
                    String mobile= data.getStringExtra("username");
                    String pwd= data.getStringExtra("pwd");
                    edt_user.setText(mobile);
                    edt_pwd.setText(pwd);
                    // Runs the normal validation and request with the returned credentials,
                    // logging in without another tap.
                    RequestLogin();
                }
                break;
            case FORGOT:
                //清空密码
                if (data!=null){
                    // ForgotPasswordAty returns a non-null Intent only after a successful reset,
                    // so the old password is cleared then and kept when the user backed out.
                    edt_pwd.setText("");
                }
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplicaction.getController().getActivityManager().popActivity(this);
    }
}
