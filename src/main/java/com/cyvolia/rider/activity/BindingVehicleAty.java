/*
 * Lets the rider bind a vehicle to the account by sending a vehicle number, a name and an identity
 * card number, and offers a call to customer service. OnClick sends the bind button to
 * SendBinding, which checks the inputs with IsParams before posting them with the session token;
 * processbinding then returns RESULT_OK and closes on success. The call link fetches the user-side
 * about text, shows it in CallPhoneDialog, and that dialog's confirm button returns a number to
 * RightButtonClick. RightButtonClick dials only when CALL_PHONE is already granted, otherwise it
 * asks for it under request code 200.
 */
package com.cyvolia.rider.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvolia.rider.MyApplicaction;
import com.cyvolia.rider.common.InterfaceCom;
import com.cyvolia.rider.R;
import com.cyvolia.rider.dialog.CallPhoneDialog;
import com.cyvolia.rider.dialog.ProgressDialog;
import com.cyvolia.rider.entity.BindingVehicleEty;
import com.cyvolia.rider.entity.ContactServiceEty;
import com.cyvolia.rider.utils.SetState;
import com.cyvolia.rider.utils.T;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Implements the call dialog's listener so its confirm button hands the phone number to
 * RightButtonClick.
 */
public class BindingVehicleAty extends AppCompatActivity implements CallPhoneDialog.MenuDialogListener {

    @ViewInject(R.id.tv_titlebar_name)
    private TextView tv_titlebar_name;
    @ViewInject(R.id.edt_vin)
    private EditText edt_vin;
    @ViewInject(R.id.edt_name)
    private EditText edt_name;
    @ViewInject(R.id.edt_identity_card)
    private EditText edt_identity_card;
    /**
     * Filled by IsParams; only the name is trimmed, so the vehicle number and identity card are
     * sent exactly as typed.
     */
    private String str_vin,str_name,str_identity;
    private CallPhoneDialog callPhoneDialog;
    /**
     * Shared by the customer service fetch and the bind request; each request replaces it with a
     * new dialog.
     */
    private ProgressDialog progressDialog;
    private ContactServiceEty contactServiceEty;
    private BindingVehicleEty bindingVehicleEty;
    /**
     * Request code that ties the permission prompt to its branch in onRequestPermissionsResult.
     */
    private static final int CALL_PHONE=200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_aty);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SetState.setTranslucentStatus(this, 0);
        }
        // Pushed here and popped in onDestroy, keeping the activity manager's stack paired.
        MyApplicaction.getController().getActivityManager().pushActivity(this);
        // Views must be injected before initview writes the title.
        x.view().inject(this);
        initview();
    }

    /******
     * 初始化控件资源
     *******/
    private void initview(){
         tv_titlebar_name.setText("绑定车辆");
    }

    //点击事件
    @Event(value = {R.id.img_left_btn, R.id.btn_binding,R.id.ll_callphone}, type = View.OnClickListener.class)
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.img_left_btn: //返回键
                finish();
                break;
            case R.id.btn_binding: //绑定车辆
                SendBinding();
                break;
            case R.id.ll_callphone:
                GetCustomerservice();
                break;
        }
    }
    /***********
     * 联系客服
     **********/
    private void  GetCustomerservice(){
        RequestParams params = new RequestParams(InterfaceCom.ABOUT);
        // A fixed user category value, so the server returns the user-side about content.
        params.addQueryStringParameter("cate","用户");
        progressDialog=new ProgressDialog();
        progressDialog.ShowDialog(this,"正在加载中");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String json) {
                contactServiceEty=new Gson().fromJson(json,ContactServiceEty.class);
                processcontactservice();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // The error is logged, the progress dialog closed and a generic failure toast
                // shown.
                Log.e("error","error:"+throwable.getMessage());
                progressDialog.DisMiss();
                T.show(BindingVehicleAty.this,getString(R.string.fail));
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                progressDialog.DisMiss();
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after every outcome, so the progress dialog always
                // closes.
                progressDialog.DisMiss();
            }
        });
    }
    /*****************
     * 电话
     * ***************/
    private void processcontactservice() {
         // A code of "1" builds the dialog from about_content; another code shows the server
         // message, and a null parse shows nothing.
         if (contactServiceEty!=null&& TextUtils.equals("1",contactServiceEty.getCode())){
             callPhoneDialog= CallPhoneDialog.newInstance(contactServiceEty.getInfo().getAbout_content());
             callPhoneDialog.Setistener(this);
             FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
             callPhoneDialog.show(ft, "df");
         }else if (contactServiceEty!=null){
             T.show(this,contactServiceEty.getMsg());
         }
    }

    /**************
     * 绑定
     ***************/
    private void SendBinding(){
        // If any field is empty nothing is sent and no progress dialog appears; IsParams has
        // already shown the reason.
        if (IsParams()){
            String token=MyApplicaction.getController().getToken();
            RequestParams params = new RequestParams(InterfaceCom.BINDING);
            // The vehicle number is sent under the imei key.
            params.addBodyParameter("imei",str_vin);
            params.addBodyParameter("name",str_name);
            params.addBodyParameter("identity_card",str_identity);
            params.addBodyParameter("token",token);
            progressDialog=new ProgressDialog();
            progressDialog.ShowDialog(this,"正在绑定中");
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String json) {
                    Log.e("绑定",json);
                    bindingVehicleEty=new Gson().fromJson(json,BindingVehicleEty.class);
                    processbinding();
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    progressDialog.DisMiss();
                    T.show(BindingVehicleAty.this,getString(R.string.fail));
                }

                @Override
                public void onCancelled(Callback.CancelledException e) {
                    progressDialog.DisMiss();
                }

                @Override
                public void onFinished() {
                    progressDialog.DisMiss();
                }
            });
        }
    }

    private void processbinding() {
        // On success the server message is shown and RESULT_OK is returned with an empty intent so
        // the caller can tell the bind worked before the screen closes.
        if (bindingVehicleEty!=null&& TextUtils.equals("1",bindingVehicleEty.getCode())){
              T.show(this,bindingVehicleEty.getMsg());
              setResult(RESULT_OK,new Intent());
              finish();
        }else if (bindingVehicleEty!=null){
            T.show(this,bindingVehicleEty.getMsg());
        }
    }

    /*****************
     * 判断参数是否有空
     ****************/
    private boolean IsParams(){
        // Fields are checked in order vehicle number, name, identity card, and only the first
        // empty one is reported; e.g. with both name and identity card blank, only the name prompt
        // appears, and a name of only spaces counts as blank.
        boolean isValid=false;
        str_vin=edt_vin.getText().toString();
        str_identity=edt_identity_card.getText().toString();
        str_name=edt_name.getText().toString().trim();
        if (TextUtils.isEmpty(str_vin)){
            T.show(this,"请输入车牌号！");
        }else if (TextUtils.isEmpty(str_name)){
            T.show(this,"请输入姓名！");
        }else if (TextUtils.isEmpty(str_identity)){
            T.show(this,"请输入身份证号！");
        }else {
            isValid=true;
        }
        return isValid;
    }
    /**********
     * 拨打电话
     *************/
    @Override
    public void RightButtonClick(final String phone) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When permission is missing, only the request is made and no call is placed; the
                // user has to tap again after granting, since the result handler does not dial.
                int call_phone= ContextCompat.checkSelfPermission(BindingVehicleAty.this, Manifest.permission.CALL_PHONE);
                if (call_phone!= PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(BindingVehicleAty.this,new String[]{Manifest.permission.CALL_PHONE},CALL_PHONE);
                }else {
                    // ACTION_CALL places the call directly instead of opening the dialer, which is
                    // why CALL_PHONE must be held first.
                    Intent intentPhone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                    startActivity(intentPhone);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Only a refused CALL_PHONE grant shows a toast; a grant does nothing more, and other
            // request codes go to the superclass.
            case CALL_PHONE:
                // the arrays are empty when the request was interrupted
                if (permissions.length > 0 && grantResults.length > 0
                        && permissions[0].equals(Manifest.permission.CALL_PHONE)&&grantResults[0] != PackageManager.PERMISSION_GRANTED){
                    T.show(this,"很遗憾你把拨号权限禁用了。请务必开启拨号权限享受我们提供的服务吧。");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the activity manager, matching the push in onCreate.
        MyApplicaction.getController().getActivityManager().popActivity(this);
    }
}
