/*
 * Shows the binding number and binding time of the vehicle whose imei arrives in the starting
 * intent, and lets the user unbind it. initview reads the imei and at once issues a GET with it
 * and the stored token; processdetails fills the two labels from the parsed reply. The unbind
 * button opens a PromptDialog whose listener is this activity; its right button calls
 * RemoveBinding, a POST whose success sets RESULT_OK and finishes, so the caller can react. Each
 * request shows a ProgressDialog that its callbacks dismiss.
 */
package com.cyvolia.rider.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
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
import com.cyvolia.rider.dialog.PromptDialog;
import com.cyvolia.rider.entity.RemoveBindingEty;
import com.cyvolia.rider.entity.VehiceDetailsEty;
import com.cyvolia.rider.utils.SetState;
import com.cyvolia.rider.utils.T;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * VehicleDetailsAty
 *
 * @Description : 车辆详情
 */

public class VehicleDetailsAty extends AppCompatActivity implements PromptDialog.MenuDialogListener {
    @ViewInject(R.id.tv_titlebar_name)
    private TextView tv_titlebar_name;
    @ViewInject(R.id.tv_imei)
    private TextView tv_imei;
    @ViewInject(R.id.tv_time)
    private TextView tv_time;

    /**
     * Taken from the intent extra named imei and sent with both requests.
     */
    private String imei;
    private VehiceDetailsEty vehiceDetailsEty;
    private ProgressDialog progressDialog;
    /**
     * Kept as a field so the dialog button callbacks can dismiss it.
     */
    private PromptDialog promptDialog;
    private RemoveBindingEty removeBindingEty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_details_aty);
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.KITKAT){
            SetState.setTranslucentStatus(this,0);
        }
        MyApplicaction.getController().getActivityManager().pushActivity(this);
        x.view().inject(this);
        initview();
    }
    private void initview() {
        tv_titlebar_name.setText("车辆详情");
        imei = getIntent().getStringExtra("imei");
        GetVehiclesDetails(true);
    }
    @Event(type = View.OnClickListener.class, value = {R.id.img_left_btn, R.id.img_removeBinding})
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.img_left_btn:
                finish();
                break;
            case R.id.img_removeBinding:
                // The dialog reports its buttons back through LiftButtonClick and RightButtonClick
                // below.
                promptDialog = PromptDialog.newInstance("确定解除绑定改车辆", "取消", "解绑");
                promptDialog.Setistener(this);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                promptDialog.show(ft, "df");
                break;
        }
    }
    /**
     * 获取车辆信息
     * @param isfirst
     */
    private void GetVehiclesDetails(boolean isfirst) {
        String token = MyApplicaction.getController().getToken();
        RequestParams params = new RequestParams(InterfaceCom.MYCARINFO);
        params.addQueryStringParameter("imei", imei);
        params.addQueryStringParameter("token", token);
        // A new dialog is created per request and the field points at the latest one, which the
        // callbacks dismiss.
        progressDialog = new ProgressDialog();
        progressDialog.ShowDialog(VehicleDetailsAty.this, "正在加载中");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("车辆详情",result);
                vehiceDetailsEty = new Gson().fromJson(result, VehiceDetailsEty.class);
                processdetails();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progressDialog.DisMiss();
                T.show(VehicleDetailsAty.this,getString(R.string.fail));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                progressDialog.DisMiss();
            }

            @Override
            public void onFinished() {
                // onSuccess does not dismiss the dialog itself; this callback does.
                progressDialog.DisMiss();
            }
        });
    }

    private void processdetails() {
        // Success is the string code "1"; a parsed reply with any other code shows its message,
        // and a null parse result shows nothing.
        if (vehiceDetailsEty!=null&&TextUtils.equals("1",vehiceDetailsEty.getCode())){
            tv_imei.setText(String.format("车牌号:\t%s",vehiceDetailsEty.getInfo().getBinding_imei()));
            tv_time.setText(String.format("车辆使用日期:\t%s",vehiceDetailsEty.getInfo().getBinding_time()));
        }else if (vehiceDetailsEty!=null){
            T.show(VehicleDetailsAty.this,vehiceDetailsEty.getMsg());
        }
    }

    /**
     * 取消接口
     */
    @Override
    public void LiftButtonClick() {
        promptDialog.dismiss();
    }

    /**
     * 确定接口
     */
    @Override
    public void RightButtonClick() {
        // The prompt is closed before the unbind request opens its own progress dialog.
        promptDialog.dismiss();
        RemoveBinding();
    }

    /**
     * 解除绑定
     */
    private void RemoveBinding() {
        String token = MyApplicaction.getController().getToken();
        RequestParams params = new RequestParams(InterfaceCom.REMOVEBINDING);
        // Unlike the details request, these go in the POST body.
        params.addBodyParameter("imei", imei);
        params.addBodyParameter("token", token);
        progressDialog = new ProgressDialog();
        progressDialog.ShowDialog(VehicleDetailsAty.this, "正在解除中");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("解除绑定",result);
                removeBindingEty = new Gson().fromJson(result, RemoveBindingEty.class);
                processremove();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progressDialog.DisMiss();
                T.show(VehicleDetailsAty.this,getString(R.string.fail));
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
     * 处理解除绑定的消息
     */
    private void processremove(){
        // On success the result is RESULT_OK with an empty intent and the screen closes; other
        // codes keep the screen open and show the server message.
        if (removeBindingEty!=null&&TextUtils.equals("1",removeBindingEty.getCode())){
            T.show(VehicleDetailsAty.this,"成功解除绑定！");
            Intent result=new Intent();
            setResult(RESULT_OK,result);
            finish();
        }else if (removeBindingEty!=null){
            T.show(VehicleDetailsAty.this,removeBindingEty.getMsg());
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplicaction.getController().getActivityManager().popActivity(this);
    }
}
