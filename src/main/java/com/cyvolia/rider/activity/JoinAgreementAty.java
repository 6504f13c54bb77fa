/*
 * Shows the join agreement page in a progress web view under a fixed title. The join button opens
 * ApplyJoinAty on top, and the back button closes this screen. The activity is registered with the
 * activity manager on create and removed on destroy.
 */
package com.cyvolia.rider.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.cyvolia.rider.MyApplicaction;
import com.cyvolia.rider.R;
import com.cyvolia.rider.utils.SetState;
import com.cyvolia.rider.views.ProgressWebView;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class JoinAgreementAty extends AppCompatActivity {


    @ViewInject(R.id.webview)
    private ProgressWebView webview;
    @ViewInject(R.id.tv_titlebar_name)
    private TextView tv_titlebar_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_agreement_aty);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SetState.setTranslucentStatus(this,0);
        }

        MyApplicaction.getController().getActivityManager().pushActivity(this);
        x.view().inject(this);
        initview();
    }

    private void initview() {
        tv_titlebar_name.setText("申请加盟");
        webview.getSettings().setJavaScriptEnabled(true);
        //设置wideviewport
        webview.getSettings().setUseWideViewPort(true);
        // Wide viewport plus overview mode zooms out so the page's full width fits the screen.
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.loadUrl("http://web.sample-app.example/index.php/admin/web/joinProtocol");
    }


    @Event(type = View.OnClickListener.class, value = {R.id.img_left_btn, R.id.btn_join})
    private void OnClick(View view){
        switch (view.getId()){
            case R.id.img_left_btn:
                finish();
                break;
            case R.id.btn_join:
                Intent intent = new Intent();
                intent.setClass(this, ApplyJoinAty.class);
                // Started without finish, so leaving ApplyJoinAty returns the user to the
                // agreement.
                startActivity(intent);
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplicaction.getController().getActivityManager().popActivity(this);
    }

}
