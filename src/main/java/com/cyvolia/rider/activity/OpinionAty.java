/*
 * Collects feedback text and posts it to the feedback endpoint. Submit trims and checks the input,
 * shows a progress dialog and sends the text as the content body field. processopinion treats a
 * code of "1" as success, toasts a thank-you and closes the screen; any other code toasts the
 * server's msg. A request error toasts the generic failure string.
 */
package com.cyvolia.rider.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvolia.rider.MyApplicaction;
import com.cyvolia.rider.common.InterfaceCom;
import com.cyvolia.rider.R;
import com.cyvolia.rider.dialog.ProgressDialog;
import com.cyvolia.rider.entity.OpinionEty;
import com.cyvolia.rider.utils.SetState;
import com.cyvolia.rider.utils.T;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 意见反馈
 */
public class OpinionAty extends AppCompatActivity {
    @ViewInject(R.id.tv_titlebar_name)
    private TextView tv_titlebar_name;                //功能名称

    @ViewInject(R.id.edt_content)
    private EditText edt_content;                     //反馈内容


    /**
     * Holds the trimmed text of the latest submit attempt.
     */
    private String str_content;                       //反馈内容


    private OpinionEty opinionEty;                    //意见反馈实体

    private ProgressDialog progressDialog;               //进度条

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opinion_aty);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            SetState.setTranslucentStatus(this, 0);
        }
        MyApplicaction.getController().getActivityManager().pushActivity(this);
        // Must run before initview, which sets text on an injected view, and it also binds the
        // @Event click handler.
        x.view().inject(this);

        initview();
    }

    /**
     * 初始化控件
     */
    private void initview() {
        tv_titlebar_name.setText("投诉反馈");
    }

    /**
     * 点击事件
     */

    @Event(value = {R.id.img_left_btn, R.id.btn_submit}, type = View.OnClickListener.class)
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:      //提交
                Submit();
                break;
            case R.id.img_left_btn:         //返回
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 提交
     */
    private void Submit() {
        // Trimming first turns whitespace-only input, such as three spaces, into an empty string,
        // which is rejected with a prompt and never sent.
        str_content = edt_content.getText().toString().trim();
        if (TextUtils.isEmpty(str_content)) {
            T.show(this, "请输入反馈的内容！");
        } else {
            RequestParams params = new RequestParams(InterfaceCom.FEEDBACK);
            params.addBodyParameter("content", str_content);
            // A new progress dialog is made for each submission.
            progressDialog = new ProgressDialog();
            progressDialog.ShowDialog(this, "正在提交中");
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // onSuccess leaves the dialog open, and onFinished, which xUtils calls after
                    // it, closes it.
                    opinionEty = new Gson().fromJson(result, OpinionEty.class);
                    processopinion();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    progressDialog.DisMiss();
                    T.show(OpinionAty.this, getString(R.string.fail));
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

    /**
     * 反馈提交结果
     */
    private void processopinion() {
        // code is compared as a String, and TextUtils.equals gives false for a null code, so a
        // missing code falls through to showing msg.
        if (opinionEty != null && TextUtils.equals("1", opinionEty.getCode())) {
            T.show(this, "感谢您的宝贵意见！");
            // On success the screen closes right after the thank-you toast.
            finish();
        } else if (opinionEty != null) {
            T.show(this, opinionEty.getMsg());
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the pushActivity done in onCreate.
        MyApplicaction.getController().getActivityManager().popActivity(this);
    }
}
