/*
 * Shows one service order fetched by the order_id extra of the launching intent, and lets the user
 * delete the order while it is unpaid or go on to rate it once paid. onCreate injects the views
 * and then initview registers with EventBus and starts GetOrderDetails, whose reply is cached in
 * serviceOrderDetailsEty and drawn by processdetails and initstatus. The footer button either
 * opens the PromptDialog, whose right button leads to DelectOrder, or starts
 * EvaluateServiceOrderAty. When a SERVICEEVALUATE event arrives, onShowMessageEvent patches the
 * cached order and redraws it as rated. A successful delete posts a SERVICEDELECT event carrying
 * the order id and closes the screen.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvolia.rider.MyApplicaction;
import com.cyvolia.rider.common.AppContext;
import com.cyvolia.rider.common.InterfaceCom;
import com.cyvolia.rider.R;
import com.cyvolia.rider.dialog.ProgressDialog;
import com.cyvolia.rider.dialog.PromptDialog;
import com.cyvolia.rider.entity.DelectServictOrderEty;
import com.cyvolia.rider.entity.IntentServiceResult;
import com.cyvolia.rider.entity.ServiceOrderDetailsEty;
import com.cyvolia.rider.utils.SetState;
import com.cyvolia.rider.utils.T;
import com.cyvolia.rider.views.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Implements the prompt dialog listener so the dialog's two buttons come back to LiftButtonClick
 * and RightButtonClick.
 */
public class AppointmentOderAty extends AppCompatActivity implements PromptDialog.MenuDialogListener{

    @ViewInject(R.id.tv_titlebar_name)
    private TextView tv_titlebar_name;
    @ViewInject(R.id.tv_money)
    private TextView tv_money;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.img_head)
    private CircleImageView img_head;
    @ViewInject(R.id.tv_pay_type)
    private TextView tv_pay_type;
    @ViewInject(R.id.tv_status)
    private TextView tv_status;
    @ViewInject(R.id.tv_date)
    private TextView tv_date;
    @ViewInject(R.id.tv_order_number)
    private TextView tv_order_number;
    @ViewInject(R.id.tv_shop_name)
    private TextView tv_shop_name;
    /**
     * Single footer button whose label and action follow the order status: delete for unpaid,
     * evaluate for paid.
     */
    @ViewInject(R.id.btn)
    private Button btn;
    /**
     * Footer holding btn; shown only for unpaid or paid orders and hidden for every other status.
     */
    @ViewInject(R.id.rl_footview)
    private RelativeLayout rl_footview;

    //评价
    @ViewInject(R.id.ll_evaluation)
    private LinearLayout ll_evaluation;
    /**
     * The evaluation views below are filled from the order's appraisal fields and are shown only
     * when the footer is hidden.
     */
    @ViewInject(R.id.img_user_head)
    private CircleImageView img_user_head;
    @ViewInject(R.id.tv_user_name)
    private TextView tv_user_name;
    @ViewInject(R.id.ratingbar)
    private RatingBar ratingbar;
    @ViewInject(R.id.tv_content)
    private TextView tv_content;
    @ViewInject(R.id.tv_evaluation_date)
    private TextView tv_evaluation_date;

    /**
     * Sent with both the detail query and the delete request, and echoed as the payload of the
     * deletion event.
     */
    private String order_id;
    //弹出对话框
    private PromptDialog promptDialog;
    /**
     * Created fresh for each delete request and closed from the request callbacks.
     */
    private ProgressDialog progressDialog;

    //实体类
    private ServiceOrderDetailsEty serviceOrderDetailsEty;
    /**
     * Parsed delete reply, read only by processdelectorder; the detail entity above stays null
     * until a detail reply parses, and the click handler checks it before acting.
     */
    private DelectServictOrderEty delectServictOrderEty;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_oder_aty);
        // The translucent status bar helper is applied only on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SetState.setTranslucentStatus(this, 0);
        }
        // Registers this activity with the application's activity manager; onDestroy pops it
        // again, so the two calls stay paired.
        MyApplicaction.getController().getActivityManager().pushActivity(this);
        // Injection must come before initview, which writes to the injected title view and whose
        // fetch later fills the other injected views.
        x.view().inject(this);
        initview();
    }

    /********
     * 初始化信息
     *******/
    private void initview() {
        // Matched by unregister in onDestroy; without this, onShowMessageEvent never receives the
        // evaluation result.
        EventBus.getDefault().register(this);
        order_id = getIntent().getStringExtra("order_id");
        tv_titlebar_name.setText("订单详情");
        // The fetch is asynchronous, so the screen stays blank until onSuccess parses the reply.
        GetOrderDetails();
    }
    /*******
     * 获取订单详情
     *********/
    private void GetOrderDetails() {
        final String token=MyApplicaction.getController().getToken();
        RequestParams params = new RequestParams(InterfaceCom.SERVICEORDERINFO);
        params.addQueryStringParameter("token",token);
        params.addQueryStringParameter("order_id",order_id);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String json) {
              Log.e("订单详情",json);
                // Cached in a field because the click handler, JumpEvaluate and the event handler
                // all read it later.
                serviceOrderDetailsEty=new Gson().fromJson(json,ServiceOrderDetailsEty.class);
                processdetails();
            }

            // Error, cancel and finish are ignored, so after a failed fetch the fields stay blank
            // and the button does nothing because the entity stays null.
            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void processdetails() {
        // A code of "1" means success; any other code shows the server's message, and a null parse
        // result shows nothing.
        if (serviceOrderDetailsEty!=null&& TextUtils.equals("1",serviceOrderDetailsEty.getCode())){
              ServiceOrderDetailsEty.InfoBean info=serviceOrderDetailsEty.getInfo();
            tv_name.setText(info.getUser_name());
            x.image().bind(img_head,info.getUser_portrait_url());
            // The price is shown as an outgoing amount, e.g. a price of 25.00 displays as -25.00.
            tv_money.setText(String.format("-%s",info.getOrder_price()));
            tv_pay_type.setText(info.getOrder_pay_type());
            tv_status.setText(info.getOrder_status());
            tv_date.setText(info.getOrder_time());
            tv_order_number.setText(info.getOrder_number());
            tv_shop_name.setText(info.getShop_name());
            initstatus(info);
        }else if (serviceOrderDetailsEty!=null){
            T.show(this,serviceOrderDetailsEty.getMsg());
        }
    }

    private void initstatus(ServiceOrderDetailsEty.InfoBean info) {

           // Only the unpaid (未支付) and paid (已支付) statuses keep the footer; any other status,
           // including the rated status set locally after an evaluation, shows the evaluation
           // block.
           if (TextUtils.equals("未支付",info.getOrder_status())||TextUtils.equals("已支付",info.getOrder_status())) {
               rl_footview.setVisibility(View.VISIBLE);
               ll_evaluation.setVisibility(View.GONE);
               // The label chosen here matches the branch OnClick takes for the same status.
               if (TextUtils.equals("未支付",info.getOrder_status())){
               btn.setText("删除订单");
               }else {
                   btn.setText("去评价");
               }
           }else {
               rl_footview.setVisibility(View.GONE);
               ll_evaluation.setVisibility(View.VISIBLE);
               x.image().bind(img_user_head,info.getUser_portrait_url());
               tv_user_name.setText(info.getUser_name());
               // The star level arrives as a string and is parsed to a float, e.g. "4" sets a
               // rating of 4.0.
               ratingbar.setRating(Float.parseFloat(info.getAppraise_star_level()));
               tv_content.setText(info.getAppraise_content());
               tv_evaluation_date.setText(info.getAppraise_time());
           }
    }

    //点击事件
    @Event(value = {R.id.img_left_btn,R.id.btn}, type = View.OnClickListener.class)
    private void OnClick(View v){
        // xUtils binds this handler to the back arrow and the footer button through the annotation
        // above.
        switch (v.getId()){
            case R.id.img_left_btn:   //返回键
                finish();
                break;
            case R.id.btn:
                // Clicks before a successful detail load do nothing; the status is read again so
                // the action agrees with the label initstatus set.
                if (serviceOrderDetailsEty!=null&& TextUtils.equals("1",serviceOrderDetailsEty.getCode())) {
                    if (TextUtils.equals("未支付",serviceOrderDetailsEty.getInfo().getOrder_status())){
                        // Asks for confirmation first; only the dialog's right button goes on to
                        // delete.
                        promptDialog =PromptDialog.newInstance("是否删除订单","取消","删除");
                        promptDialog.Setistener(this);
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        promptDialog.show(ft, "df");
                    }else {
                        // A status other than unpaid reaching here is the paid one, since the
                        // footer holding btn is hidden for every other status.
                        JumpEvaluate();
                    }
                }
                break;
        }
    }

    /*******
     * 跳转至去评价
     *********/
    private void JumpEvaluate() {
        // Passes the shop and order data the evaluation screen needs; the ids go through
        // String.valueOf so they travel as string extras.
        ServiceOrderDetailsEty.InfoBean info=serviceOrderDetailsEty.getInfo();
        Intent intent=new Intent();
        intent.putExtra("address",info.getShop_address());
        intent.putExtra("shop_pictures",info.getShop_pictures());
        intent.putExtra("shop_name",info.getShop_name());
        intent.putExtra("shop_id",String.valueOf(info.getShop_id()));
        intent.putExtra("order_id",String.valueOf(info.getOrder_id()));
        intent.setClass(this,EvaluateServiceOrderAty.class);
        // Started without asking for a result; the outcome comes back through the EventBus
        // subscriber instead.
        startActivity(intent);
    }

    /***********
     * EventBus发的评价信息
     **********/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(final IntentServiceResult intentServiceResult) {
        // Only evaluation results are handled; other codes on the bus are ignored here.
        if (intentServiceResult.getCode()==AppContext.SERVICEEVALUATE){
            // The subscription already runs on the main thread, and runOnUiThread runs the block
            // at once when called there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Setting the status locally sends initstatus into its non-footer branch,
                    // hiding the button and showing the new evaluation without fetching again.
                    serviceOrderDetailsEty.getInfo().setOrder_status("已评价");
                    String msg2=intentServiceResult.getMsg2();
                    // msg2 carries the evaluation as a JSON string whose fields are copied into
                    // the cached order before the views are redrawn.
                    updateinfo(msg2);
                    ServiceOrderDetailsEty.InfoBean info=serviceOrderDetailsEty.getInfo();
                    //评价信息加载出来
                    initstatus(info);
                    tv_status.setText(info.getOrder_status());
                }
            });
        }
    }

    /*******************
     * 更新评价
     *******************/
    private void updateinfo(String msg2) {
        try {
            // All five getString reads run before any setter, so a missing key throws
            // JSONException and leaves the cached order unchanged.
            JSONObject jo = new JSONObject(msg2);
            String appraise_star_level = jo.getString("appraise_star_level");
            String user_name = jo.getString("user_name");
            String appraise_content = jo.getString("appraise_content");
            String appraise_date = jo.getString("appraise_date");
            String user_portrait_url = jo.getString("user_portrait_url");
            serviceOrderDetailsEty.getInfo().setUser_portrait_url(user_portrait_url);
            serviceOrderDetailsEty.getInfo().setUser_name(user_name);
            serviceOrderDetailsEty.getInfo().setAppraise_star_level(appraise_star_level);
            // The event names this field appraise_date while the entity keeps it as the appraise
            // time.
            serviceOrderDetailsEty.getInfo().setAppraise_time(appraise_date);
            serviceOrderDetailsEty.getInfo().setAppraise_content(appraise_content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /*******************
     * 确定删除订单信息
     *******************/
    @Override
    public void LiftButtonClick() {
        // Closes the dialog and keeps the order.
        promptDialog.dismiss();
    }

    @Override
    public void RightButtonClick() {
         // The dialog is dismissed before the delete request shows its own progress dialog.
         promptDialog.dismiss();
         DelectOrder();
    }

    /*********************
     * 删除订单
     *********************/
    private void DelectOrder() {
        final String token=MyApplicaction.getController().getToken();
        RequestParams params = new RequestParams(InterfaceCom.DELORDER);
        // Order id and token go in the POST body here, unlike the query string used for the detail
        // fetch.
        params.addBodyParameter("order_id",String.valueOf(order_id));
        params.addBodyParameter("token",token);
        progressDialog =new ProgressDialog();
        progressDialog.ShowDialog(this,"正在删除中");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String json) {
                delectServictOrderEty=new Gson().fromJson(json,DelectServictOrderEty.class);
                processdelectorder();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // The progress dialog is closed before the failure toast.
                progressDialog.DisMiss();
                T.show(AppointmentOderAty.this,getString(R.string.fail));
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                progressDialog.DisMiss();
            }

            // xUtils calls onFinished after success, error or cancel, so the progress dialog is
            // closed on every path.
            @Override
            public void onFinished() {
                progressDialog.DisMiss();
            }
        });
    }

    private void processdelectorder() {
        if (delectServictOrderEty!=null&& TextUtils.equals("1",delectServictOrderEty.getCode())){
            // Broadcasts the deleted order id so other subscribers can react, with an empty third
            // argument, before the screen closes.
            EventBus.getDefault().post(new IntentServiceResult(AppContext.SERVICEDELECT,order_id,""));
            finish();
            T.show(this,"成功删除订单！");
        }else if (delectServictOrderEty!=null){
            T.show(this,delectServictOrderEty.getMsg());
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initview so events stop reaching this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        MyApplicaction.getController().getActivityManager().popActivity(this);
    }
}
