/*
 * Shows the customer service contact and lets the user dial it. On create it fetches the ABOUT
 * content with cate '用户', parses it into contactServiceEty and writes its about_content into the
 * phone line. Tapping the call row opens the dialer with that text as a tel: number. The tap does
 * nothing until a non-empty value has arrived.
 */
package com.cyvolia.rider.activity;

import android.content.Intent;
import android.net.Uri;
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
import com.cyvolia.rider.entity.ContactServiceEty;
import com.cyvolia.rider.utils.SetState;
import com.cyvolia.rider.utils.T;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ContactServiceAty extends AppCompatActivity {
    @ViewInject(R.id.tv_titlebar_name)
    private TextView tv_titlebar_name;
    @ViewInject(R.id.tv_phone_number)
    private TextView tv_phone_number;
    private ProgressDialog progressDialog;
    private ContactServiceEty contactServiceEty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before x.view().inject finds the annotated views, and injection
        // must run before initview writes the title.
        setContentView(R.layout.activity_contact_service_aty);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT){
            SetState.setTranslucentStatus(this,0);
        }
        MyApplicaction.getController().getActivityManager().pushActivity(this);
        x.view().inject(this);
        initview();
    }

    private void initview() {
        tv_titlebar_name.setText("联系客服");
        GetAbout();
    }
    /**
     * 获取客服信息
     */
    private void GetAbout(){
        // onFinished closes the progress dialog after every outcome; onError also logs the message
        // and shows a failure toast.
        RequestParams params = new RequestParams(InterfaceCom.ABOUT);
        params.addQueryStringParameter("cate","用户");
        progressDialog = new ProgressDialog();
        progressDialog.ShowDialog(this,"正在加载中");
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                contactServiceEty = new Gson().fromJson(s,ContactServiceEty.class);
                processcontactservice();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e("error", "error:" + throwable.getMessage());
                progressDialog.DisMiss();
                T.show(ContactServiceAty.this,getString(R.string.fail));
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException e) {
                progressDialog.DisMiss();
            }

            @Override
            public void onFinished() {
                progressDialog.DisMiss();
            }
        });
    }

    /**
     * 处理客服信息
     */
    private void processcontactservice(){
        // Only code '1' fills in the number; any other reply shows its msg and leaves the line's
        // layout text in place.
        if(contactServiceEty != null && TextUtils.equals("1",contactServiceEty.getCode())){
            tv_phone_number.setText(String.format("联系客服:%s",contactServiceEty.getInfo().getAbout_content()));
        }else if(contactServiceEty != null){
            T.show(this,contactServiceEty.getMsg());
        }
    }

    @Event(value = {R.id.img_left_btn,R.id.ll_call_phone},type = View.OnClickListener.class)
    private void OnClick(View v){
        switch (v.getId()){
            case R.id.img_left_btn:
                finish();
                break;
            case R.id.ll_call_phone:
                // The checks mean a tap before the reply arrives, or with empty content, does
                // nothing.
                if(contactServiceEty != null && contactServiceEty.getInfo() != null && !TextUtils.isEmpty(contactServiceEty.getInfo().getAbout_content())){
                    String about_content = contactServiceEty.getInfo().getAbout_content();
                    // ACTION_DIAL only fills the number into the dialer and places no call, so no
                    // call permission is needed.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+about_content));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the pushActivity call in onCreate.
        MyApplicaction.getController().getActivityManager().popActivity(this);
    }
}
