/*
 * Lets the user review one product line of a store order. The product arrives as JSON in the
 * "productdata" extra and is parsed into an OrderdetailBean. That bean's image, name, type, price
 * and quantity fill the header, and the same bean supplies the order id for the request.
 * Submitting posts the order id, the rating, the text and the token. When the response's res
 * equals 1, the screen returns RESULT_OK to its caller with the order id in an "orderid" extra and
 * closes.
 */
package com.cyvolia.rider.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvolia.rider.MyApplicaction;
import com.cyvolia.rider.common.InterfaceCom;
import com.cyvolia.rider.R;
import com.cyvolia.rider.dialog.ProgressDialog;
import com.cyvolia.rider.entity.EvaluateProductEty;
import com.cyvolia.rider.entity.OrderdetailBean;
import com.cyvolia.rider.utils.SetState;
import com.cyvolia.rider.utils.T;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 对店铺的订单进行评价
 */
public class EvaluateStoreOrderAty extends AppCompatActivity {

    @ViewInject(R.id.tv_titlebar_name)
    private TextView tv_titlebar_name;
    @ViewInject(R.id.tv_pro_name)
    private TextView tv_pro_name;
    @ViewInject(R.id.tv_type)
    private TextView tv_type;
    @ViewInject(R.id.tv_pro_detail_price)
    private TextView tv_pro_detail_price;
    @ViewInject(R.id.tv_order_pro_buynum)
    private TextView tv_order_pro_buynum;
    @ViewInject(R.id.img_pic)
    private ImageView img_pic;
    @ViewInject(R.id.ratinbar)
    private RatingBar ratinbar;
    @ViewInject(R.id.edt_content)
    private EditText edt_content;
    private ProgressDialog progressDialog;
    /**
     * Set once in initview and read afterwards by initdata, SubmitEvaluate and processevaluate, so
     * all of them rely on the extra having been parsed.
     */
    private OrderdetailBean orderdetailBean;
    private EvaluateProductEty evaluateProductEty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_store_order_aty);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SetState.setTranslucentStatus(this, 0);
        }
        MyApplicaction.getController().getActivityManager().pushActivity(this);
        x.view().inject(this);
        initview();
    }

    private void initview() {
        tv_titlebar_name.setText("评价");
        String productdata = getIntent().getStringExtra("productdata");
        orderdetailBean = new Gson().fromJson(productdata, OrderdetailBean.class);
        // Must follow the parse above, because initdata reads every displayed value from the bean.
        initdata();
    }

    /**
     * 初始化数据
     */
    private void initdata() {
        ImageOptions options = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)//缩放类型
                .setFadeIn(true)//渐显
                .build();

        // setFadeIn makes the picture fade in once it has loaded, instead of appearing at once.
        x.image().bind(img_pic, orderdetailBean.getPro_detail_img(), options);
        tv_pro_name.setText(orderdetailBean.getPro_name());
        tv_type.setText(orderdetailBean.getType());
        // Prefixes are added around the raw values; for example, price "12.50" shows as "¥12.50",
        // and a quantity of 2 shows as "x2".
        tv_pro_detail_price.setText(String.format("¥%s", orderdetailBean.getPro_detail_price()));
        tv_order_pro_buynum.setText(String.format("x%s", orderdetailBean.getOrder_pro_buynum()));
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
     * 提交对商品的评价
     */
    private void SubmitEvaluate() {
        String str_content = edt_content.getText().toString().trim();
        // Trimmed first, so whitespace-only input is rejected without a request.
        if (TextUtils.isEmpty(str_content)) {
            T.show(this, "请输入您对商品的评价内容!");
        } else {
            String token = MyApplicaction.getController().getToken();
            RequestParams params = new RequestParams(InterfaceCom.SUBMITEVALUATE);
            params.addBodyParameter("orderid", String.valueOf(orderdetailBean.getUser_order_id()));
            // The rating is sent as a float string, so 4 stars becomes "4.0" and half a star more
            // becomes "4.5".
            params.addBodyParameter("score", String.valueOf(ratinbar.getRating()));
            params.addBodyParameter("content", str_content);
            params.addBodyParameter("token", token);
            progressDialog = new ProgressDialog();//显示dialog
            progressDialog.ShowDialog(this,"请稍后!");
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    // The dialog is closed before the response is handled, so it is already gone
                    // when processevaluate shows a message or finishes.
                    progressDialog.DisMiss();//结束dialog
                    Log.e("评价", s);
                    evaluateProductEty = new Gson().fromJson(s, EvaluateProductEty.class);
                    processevaluate();
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    progressDialog.DisMiss();//结束dialog
                    T.show(EvaluateStoreOrderAty.this, getString(R.string.fail));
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
     * 商品评论提交之后
     */
    private void processevaluate() {
        // Success here is the numeric res equal to 1, not a string code.
        if (evaluateProductEty != null && 1 == evaluateProductEty.getRes()) {
            Intent intent = new Intent();
            // The caller receives the order id as a String, in the same form that was posted to
            // the server.
            intent.putExtra("orderid", String.valueOf(orderdetailBean.getUser_order_id()));
            setResult(RESULT_OK, intent);
            finish();
        } else if (evaluateProductEty != null) {
            // Any other res shows the server message, and the screen stays open for another try.
            T.show(this, evaluateProductEty.getMsg());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the push in onCreate.
        MyApplicaction.getController().getActivityManager().popActivity(this);
    }
}
