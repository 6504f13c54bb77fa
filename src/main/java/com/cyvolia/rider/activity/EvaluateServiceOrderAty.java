/*
 * Shows a shop whose name, address, picture URL and ids arrive as Intent extras, and lets the user
 * rate the service with stars and text. Submitting posts the text, a whole-number star level, the
 * shop id, the order id and the token. On code "1" it posts an IntentServiceResult of type
 * SERVICEEVALUATE on the default EventBus and closes. That event carries the order id and a JSON
 * snapshot of the new review, built locally from the controller's user name and portrait URL, the
 * rating, the text and the current time. A subscriber can therefore show the review without
 * fetching it again.
 */
package com.cyvolia.rider.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvolia.rider.MyApplicaction;
import com.cyvolia.rider.common.AppContext;
import com.cyvolia.rider.common.InterfaceCom;
import com.cyvolia.rider.R;
import com.cyvolia.rider.dialog.ProgressDialog;
import com.cyvolia.rider.entity.EvaluateServiceEty;
import com.cyvolia.rider.entity.IntentServiceResult;
import com.cyvolia.rider.utils.SetState;
import com.cyvolia.rider.utils.T;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 对服务进行评价
 */
public class EvaluateServiceOrderAty extends AppCompatActivity {

    @ViewInject(R.id.tv_titlebar_name)
    private TextView tv_titlebar_name;
    @ViewInject(R.id.img_shop_logo)
    private ImageView img_shop_logo;
    @ViewInject(R.id.tv_shop_name)
    private TextView tv_shop_name;
    @ViewInject(R.id.tv_shop_address)
    private TextView tv_shop_address;
    @ViewInject(R.id.edt_content)
    private EditText edt_content;
    @ViewInject(R.id.ratinbar)
    private RatingBar ratinbar;//店铺评论的评论星数

    private ProgressDialog progressDialog;
    private EvaluateServiceEty evaluateServiceEty;

    /**
     * Read once from the extras in initview. It is sent with the request and also labels the
     * EventBus result.
     */
    private String order_id;
    private String shop_id;
    /**
     * Stored so GetEvaluateData, which runs after the response, uses the same text that was
     * posted.
     */
    private String str_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_service_order_aty);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SetState.setTranslucentStatus(this, 0);
        }
        MyApplicaction.getController().getActivityManager().pushActivity(this);
        x.view().inject(this);
        initview();
    }

    /**
     * 读取传入的店铺信息并显示
     */
    private void initview() {
        // Each missing extra yields null from getStringExtra.
        String address = getIntent().getStringExtra("address");
        String shop_pictures = getIntent().getStringExtra("shop_pictures");
        String shop_name = getIntent().getStringExtra("shop_name");
        shop_id = getIntent().getStringExtra("shop_id");
        order_id = getIntent().getStringExtra("order_id");

        tv_titlebar_name.setText("评价");
        // CENTER_CROP fills the logo view and crops whatever overflows, instead of leaving empty
        // bands.
        ImageOptions options = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)//缩放类型
                .build();
        x.image().bind(img_shop_logo, shop_pictures, options);
        tv_shop_name.setText(shop_name);
        tv_shop_address.setText(address);
    }

    @SuppressWarnings("unused")
    @Event(type = View.OnClickListener.class, value = {R.id.img_left_btn, R.id.btn_submit})
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.img_left_btn:
                finish();
                break;
            case R.id.btn_submit:
                SubmitEvaluate();
                break;
        }
    }

    /**
     * 提交对服务的评价
     */
    private void SubmitEvaluate() {
        str_content = edt_content.getText().toString().trim();
        // Trimmed first, so whitespace-only content counts as empty and nothing is sent.
        if (TextUtils.isEmpty(str_content)) {
            T.show(this, "请输入评价的内容");
        } else {
            String token = MyApplicaction.getController().getToken();
            // The cast truncates the rating; for example, 3.5 stars is sent as star_level "3".
            int star_level = (int) ratinbar.getRating();
            RequestParams params = new RequestParams(InterfaceCom.APPRAISE);
            params.addBodyParameter("appraise_content", str_content);
            params.addBodyParameter("star_level", String.valueOf(star_level));
            params.addBodyParameter("shop_id", shop_id);
            params.addBodyParameter("order_id", order_id);
            params.addBodyParameter("token", token);
            progressDialog = new ProgressDialog();//显示dialog
            progressDialog.ShowDialog(this, "正在提交中");
            // The dialog is not closed in onSuccess. onFinished, which xUtils calls after every
            // outcome, closes it.
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    evaluateServiceEty = new Gson().fromJson(s, EvaluateServiceEty.class);
                    processevaluate();
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    progressDialog.DisMiss();//结束dialog
                    T.show(EvaluateServiceOrderAty.this, getString(R.string.fail));
                }

                @Override
                public void onCancelled(CancelledException e) {
                    progressDialog.DisMiss();//结束dialog
                }

                @Override
                public void onFinished() {
                    progressDialog.DisMiss();//结束dialog
                }
            });
        }

    }

    /**
     * 服务评论提交之后
     */
    private void processevaluate() {
        if (evaluateServiceEty != null && TextUtils.equals("1", evaluateServiceEty.getCode())) {
            // The event is posted before finish, so subscribers get the result while this screen
            // is still being torn down.
            EventBus.getDefault().post(new IntentServiceResult(AppContext.SERVICEEVALUATE, order_id, GetEvaluateData()));
            finish();
        } else if (evaluateServiceEty != null) {
            T.show(this, evaluateServiceEty.getMsg());
        }
    }

    /**
     * 获取评价的数据 拿个对象当容器用。。。
     */
    private String GetEvaluateData() {
        // s is assigned only after every put succeeds, so a JSONException makes the method return
        // null rather than partial JSON.
        JSONObject jo = new JSONObject();
        String s = null;
        try {
            String user_name = MyApplicaction.getController().getUser_name();
            String user_portrait_url = MyApplicaction.getController().getUser_portrait_url();
            // Unlike star_level in the request, this keeps the float; for example, 4 stars becomes
            // "4.0" here but "4" on the server.
            jo.put("appraise_star_level", String.valueOf(ratinbar.getRating()));
            jo.put("user_name", user_name);
            jo.put("appraise_content", str_content);
            jo.put("appraise_date", GetCurTime());
            jo.put("user_portrait_url", user_portrait_url);
            s = jo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * 返回当前的时间
     */
    private String GetCurTime() {
        // Formats in the device's default time zone, giving year, month and day with Chinese unit
        // characters followed by a 24-hour time.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss ");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the push in onCreate.
        MyApplicaction.getController().getActivityManager().popActivity(this);
    }
}
