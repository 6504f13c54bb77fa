/*
 * Lets the signed-in user change their nickname. The input is pre-filled with the name held by the
 * application controller, and a clear icon is shown or hidden as the text changes. Saving posts
 * the trimmed name with the session token. When the server answers with code "1", the new name is
 * written both to the controller and to the login JSON cached in the "knight_rider" preferences,
 * so other screens and later launches see it, and then the screen closes.
 */
package com.cyvolia.rider.activity;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvolia.rider.MyApplicaction;
import com.cyvolia.rider.common.InterfaceCom;
import com.cyvolia.rider.R;
import com.cyvolia.rider.dialog.ProgressDialog;
import com.cyvolia.rider.entity.LoginEty;
import com.cyvolia.rider.entity.UpdateNickNameEty;
import com.cyvolia.rider.utils.SetState;
import com.cyvolia.rider.utils.T;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 修改昵称的页面
 */
public class EditInfoAty extends AppCompatActivity implements TextWatcher {

    /**
     * Every ViewInject field is filled by x.view().inject in onCreate, so these stay null until
     * that call has run.
     */
    @ViewInject(R.id.tv_titlebar_name)
    private TextView tv_titlebar_name;
    @ViewInject(R.id.edt_nickname)
    private EditText edt_nickname;
    @ViewInject(R.id.img_empty)
    private ImageView img_empty;//清空的按钮
    @ViewInject(R.id.tv_right_btn)
    private TextView tv_right_btn;//保存的按钮
    private ProgressDialog progressDialog;
    private UpdateNickNameEty updateNickNameEty;
    /**
     * Kept in a field because processupdate runs later, from the HTTP callback, and must store
     * exactly the value that was sent rather than re-reading the input.
     */
    private String str_nickname;//获取输入的昵称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before injection, because inject looks the annotated views up in
        // the inflated content.
        setContentView(R.layout.activity_edit_info_aty);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SetState.setTranslucentStatus(this, 0);
        }
        // Registered here and removed in onDestroy, so the shared activity manager tracks this
        // screen only while it exists.
        MyApplicaction.getController().getActivityManager().pushActivity(this);
        x.view().inject(this);
        initview();
    }

    private void initview() {
        tv_titlebar_name.setText("昵称修改");
        tv_right_btn.setVisibility(View.VISIBLE);
        tv_right_btn.setText("保存");
        // The listener is added before the name is set below, so pre-filling a non-empty name
        // already runs onTextChanged and shows the clear icon.
        edt_nickname.addTextChangedListener(this);

        String user_name = MyApplicaction.getController().getUser_name();
        edt_nickname.setText(user_name);
        // Puts the cursor after the last character; for example, a four-character name gives index
        // 4.
        edt_nickname.setSelection(user_name.length());
    }

    /**
     * Invoked by xUtils through the Event annotation, which is why nothing in the code calls it
     * directly.
     */
    @SuppressWarnings("unused")
    @Event(type = View.OnClickListener.class, value = {R.id.img_left_btn, R.id.tv_right_btn, R.id.img_empty})
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.img_left_btn:
                finish();
                break;
            case R.id.img_empty:
                // Setting empty text fires onTextChanged, which hides the clear icon again.
                edt_nickname.setText("");
                break;
            case R.id.tv_right_btn:
                UpdateNickName();
                break;
        }
    }

    /**
     * 保存修改
     */
    private void UpdateNickName() {
        str_nickname = edt_nickname.getText().toString().trim();
        // Trimming first makes input of only spaces count as empty, so no request is sent for it.
        if (TextUtils.isEmpty(str_nickname)) {
            T.show(this, "请输入昵称！");
        } else {
            String token = MyApplicaction.getController().getToken();
            RequestParams params = new RequestParams(InterfaceCom.UPDATEUSERINFO);
            params.addBodyParameter("token", token);
            params.addBodyParameter("nickname", str_nickname);
            progressDialog = new ProgressDialog();//显示dialog
            progressDialog.ShowDialog(this, "正在编辑中");
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    Log.e("修改昵称", s);
                    // The raw JSON body is mapped onto UpdateNickNameEty, and processupdate then
                    // judges success by its code.
                    updateNickNameEty = new Gson().fromJson(s, UpdateNickNameEty.class);
                    processupdate();

                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    progressDialog.DisMiss();//结束dialog
                    T.show(EditInfoAty.this, getString(R.string.fail));
                }

                @Override
                public void onCancelled(CancelledException e) {
                    progressDialog.DisMiss();//结束dialog
                }

                @Override
                public void onFinished() {
                    // xUtils calls onFinished after success, error or cancel, so the dialog is
                    // closed whichever way the request ends.
                    progressDialog.DisMiss();//结束dialog
                }
            });
        }
    }

    /**
     * 处理修改昵称
     */
    private void processupdate() {
        // Only code "1" counts as success. Any other code shows the server's message and keeps the
        // screen open so the user can try again. A null parse result shows nothing.
        if (updateNickNameEty != null && TextUtils.equals("1", updateNickNameEty.getCode())) {
            //修改成功
            MyApplicaction.getController().setUser_name(str_nickname);
            // The cached login JSON is read, its user_name replaced and written back, so the
            // stored copy matches the controller. commit writes synchronously before finish runs.
            SharedPreferences preferences = getSharedPreferences("knight_rider", MODE_PRIVATE);
            String knight_rider = preferences.getString("login", "");
            LoginEty loginEty = new Gson().fromJson(knight_rider, LoginEty.class);
            loginEty.getUser_info().setUser_name(str_nickname);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("login", new Gson().toJson(loginEty));
            editor.commit();

            T.show(this, "修改成功！");
            finish();
        } else if (updateNickNameEty != null) {
            T.show(this, updateNickNameEty.getMsg());
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s)) {
            img_empty.setVisibility(View.GONE);
        } else {
            img_empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the push in onCreate.
        MyApplicaction.getController().getActivityManager().popActivity(this);
    }
}
