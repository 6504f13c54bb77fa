/*
 * Shows one store order's details and runs the buyer actions that its status allows.
 * GetOrderDetails fetches JSON by the intent's orderid on create and on pull-to-refresh.
 * processdetails fills the views, and ShowFootButton maps status 1–6 to footer button labels.
 * RightClick and LiftClick either open another screen or set clicktype and show a PromptDialog.
 * Confirming that dialog sends the matching request through SendChangeOrder, and processchange
 * posts the new status on EventBus and redraws locally. storeOrderDetailsEty, clicktype and
 * progressDialog are shared by these steps.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvolia.rider.MainActivity;
import com.cyvolia.rider.MyApplicaction;
import com.cyvolia.rider.common.AppContext;
import com.cyvolia.rider.common.InterfaceCom;
import com.cyvolia.rider.R;
import com.cyvolia.rider.dialog.ProgressDialog;
import com.cyvolia.rider.dialog.PromptDialog;
import com.cyvolia.rider.entity.IntentServiceResult;
import com.cyvolia.rider.entity.OrderdetailBean;
import com.cyvolia.rider.entity.StoreOrderChangeEty;
import com.cyvolia.rider.entity.StoreOrderDetailsEty;
import com.cyvolia.rider.ptr.PtrClassicFrameLayout;
import com.cyvolia.rider.ptr.PtrDefaultHandler;
import com.cyvolia.rider.ptr.PtrFrameLayout;
import com.cyvolia.rider.ptr.PtrHandler;
import com.cyvolia.rider.utils.SetState;
import com.cyvolia.rider.utils.T;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class StoreOrderDetailsAty extends AppCompatActivity implements PtrHandler,
        PromptDialog.MenuDialogListener {

    @ViewInject(R.id.img_left_btn)
    private ImageView img_left_btn;

    @ViewInject(R.id.tv_titlebar_name)
    private TextView tv_titlebar_name;

    @ViewInject(R.id.ultra_ptr_frame)
    private PtrClassicFrameLayout ultra_ptr_frame;

    @ViewInject(R.id.tv_order_info)
    private TextView tv_order_info;

    @ViewInject(R.id.tv_msg)
    private TextView tv_msg;

    @ViewInject(R.id.tv_address_people)
    private TextView tv_address_people;
    @ViewInject(R.id.tv_address_phone)
    private TextView tv_address_phone;
    @ViewInject(R.id.tv_address)
    private TextView tv_address;

    @ViewInject(R.id.tv_user_order_ordersyn)
    private TextView tv_user_order_ordersyn;

    /**
     * 订单状态名称
     */
    @ViewInject(R.id.tv_status)
    private TextView tv_status;

    @ViewInject(R.id.img_pic)
    private ImageView img_pic;

    @ViewInject(R.id.tv_pro_name)
    private TextView tv_pro_name;

    @ViewInject(R.id.tv_type)
    private TextView tv_type;

    @ViewInject(R.id.pro_detail_price)
    private TextView pro_detail_price;

    @ViewInject(R.id.tv_order_pro_buynum)
    private TextView tv_order_pro_buynum;

    /**
     * 1买断，其他分期
     */
    @ViewInject(R.id.tv_order_buy_type)
    private TextView tv_order_buy_type;

    @ViewInject(R.id.tv_user_order_deliver)
    private TextView tv_user_order_deliver;

    @ViewInject(R.id.tv_order_invoice_unit)
    private TextView tv_order_invoice_unit;

    @ViewInject(R.id.tv_user_order_price)
    private TextView tv_user_order_price;

    @ViewInject(R.id.tv_real_pay)
    private TextView tv_real_pay;

    @ViewInject(R.id.ll_foot)
    private LinearLayout ll_foot;

    @ViewInject(R.id.btn_lift)
    private Button btn_lift;

    @ViewInject(R.id.btn_right)
    private Button btn_right;

    /**
     * Holds the last parsed detail response. The click handlers and the order-change methods read
     * its order detail. ShowFootButton, which makes the footer visible, runs only after a response
     * with res 1 and a non-null detail.
     */
    private StoreOrderDetailsEty storeOrderDetailsEty;//用户订单详情

    /**
     * String id taken from the intent. It is sent as the query parameter of the detail fetch and
     * used as the order key in EventBus status events. The change requests send the numeric
     * user_order_id from the response instead.
     */
    private String orderid;
    /**
     * Optional intent extra, added to the detail query only when it is non-empty.
     */
    private String msgid;
    /**
     * Replaced on every request. The callbacks dismiss whichever instance the field holds when
     * they run.
     */
    private ProgressDialog progressDialog;//请稍后

    private PromptDialog promptDialog;//订单操作确认提示框
    /**
     * Set to an AppContext action constant just before the prompt is shown. RightButtonClick and
     * processchange both switch on it, so it must still name the action when the server reply
     * arrives.
     */
    private int clicktype;

    /**
     * When true, it also replaces the footer with a single button that goes to MainActivity,
     * whatever the order status.
     */
    private boolean ispaycomplete;//是否是下单支付完成 跳转过来的(是 要隐藏左边按钮)
    /**
     * Request code for the evaluation screen, matched in onActivityResult.
     */
    private static final int EVALUATE = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_order_details_aty);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SetState.setTranslucentStatus(this, 0);
        }
        // Registers this screen with the app's activity manager. onDestroy pops it again.
        MyApplicaction.getController().getActivityManager().pushActivity(this);

        // Injection looks up views by id in the inflated layout, so it must follow setContentView
        // and come before initview, which uses the injected fields.
        x.view().inject(this);

        initview();
    }


    /**
     * Wires the pull-to-refresh handler, reads the intent extras, hides the back arrow when opened
     * after payment, and then starts the first fetch.
     */
    private void initview() {
        ultra_ptr_frame.setPtrHandler(this);
        orderid = getIntent().getStringExtra("orderid");
        msgid = getIntent().getStringExtra("msgid");

        ispaycomplete = getIntent().getBooleanExtra("ispaycomplete", false);

        tv_titlebar_name.setText("订单详情");

        if (ispaycomplete) {
            img_left_btn.setVisibility(View.GONE);
        }

        GetOrderDetails();
    }

    /**
     * xUtils binds these three ids to this method. The left and right buttons route to handlers
     * that act on the current order status.
     */
    @Event(value = {R.id.img_left_btn, R.id.btn_right, R.id.btn_lift}, type = View.OnClickListener.class)
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.img_left_btn:
                finish();
                break;
            case R.id.btn_right:
                RightClick();
                break;
            case R.id.btn_lift:
                LiftClick();
                break;
        }
    }


    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                                     View header) {
        // Allows a pull only when the content is scrolled to its top, using the default check.
        return PtrDefaultHandler.checkContentCanBePulledDown(
                frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Re-fetches the details. GetOrderDetails sees that the frame is refreshing and shows no
        // progress dialog.
        GetOrderDetails();
    }


    /**
     * 获取订单详情
     */
    private void GetOrderDetails() {

        RequestParams params = new RequestParams(InterfaceCom.ORDERDETAIL);
        params.addQueryStringParameter("orderid", orderid);
        // msgid is added only when present, so a plain order link sends orderid alone.
        if (!TextUtils.isEmpty(msgid)) {
            //msgid可选
            params.addQueryStringParameter("msgid", msgid);
        }

        // During a pull refresh the header already shows loading, so the modal dialog is used only
        // for the initial load.
        if (!(ultra_ptr_frame.isRefreshing())) {
            progressDialog = new ProgressDialog();
            progressDialog.ShowDialog(StoreOrderDetailsAty.this, "请稍后!");
        }

        // xUtils calls onFinished after whichever of the other three callbacks fires. Dismissal
        // and refreshComplete therefore repeat in each callback, and the isRefreshing checks keep
        // refreshComplete for a frame that is actually refreshing.
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                progressDialog.DisMiss();
                Log.e("订单详情", s);

                if (ultra_ptr_frame.isRefreshing()) {
                    ultra_ptr_frame.refreshComplete();
                }

                // Parsed into the shared field before processdetails reads it. A null result is
                // handled there.
                storeOrderDetailsEty = new Gson().fromJson(s, StoreOrderDetailsEty.class);
                processdetails();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                progressDialog.DisMiss();

                if (ultra_ptr_frame.isRefreshing()) {
                    ultra_ptr_frame.refreshComplete();
                }
                T.show(StoreOrderDetailsAty.this, getString(R.string.fail));
                Log.e("error", "error:" + throwable.getMessage());
            }

            @Override
            public void onCancelled(CancelledException e) {
                progressDialog.DisMiss();

                if (ultra_ptr_frame.isRefreshing()) {
                    ultra_ptr_frame.refreshComplete();
                }
            }

            @Override
            public void onFinished() {
                progressDialog.DisMiss();

                if (ultra_ptr_frame.isRefreshing()) {
                    ultra_ptr_frame.refreshComplete();
                }
            }
        });
    }


    /**
     * 处理详情数据
     */
    private void processdetails() {
        // Only res == 1 counts as success. Otherwise the server message is shown when a body was
        // parsed, and the views keep their previous contents.
        if (storeOrderDetailsEty == null || 1 != storeOrderDetailsEty.getRes()) {
            if (storeOrderDetailsEty != null) {
                T.show(StoreOrderDetailsAty.this, storeOrderDetailsEty.getMsg());
            }
            return;
        }

        OrderdetailBean data = storeOrderDetailsEty.getOrderdetail();

        // A success response without an order detail leaves every view unchanged.
        if (null != data) {

            tv_address_people.setText(data.getAddress_people());
            tv_address_phone.setText(data.getAddress_phone());
            tv_address.setText(String.format("%s", data.getAddress_detail()));
            tv_user_order_ordersyn.setText(String.format("订单号:%s", data.getUser_order_ordersyn()));
            tv_status.setText(data.getStatus_name());

            ImageOptions imageOptions = new ImageOptions.Builder()
                    .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                    .build();
            // The product image is loaded asynchronously by xUtils and centre-cropped into
            // img_pic.
            x.image().bind(img_pic, data.getPro_detail_img(), imageOptions);

            tv_pro_name.setText(data.getPro_name());
            tv_type.setText(data.getType());
            pro_detail_price.setText(String.format("¥%s", data.getPro_detail_price()));
            tv_order_pro_buynum.setText(String.format("x%s", data.getOrder_pro_buynum()));
            String order_buy_type = data.getOrder_buy_type();
            // An order_buy_type of "1" shows the buy-outright label. Any other value, including
            // null, shows the instalment label, because TextUtils.equals accepts null.
            tv_order_buy_type.setText(TextUtils.equals("1",order_buy_type)?"买断":"分期付款");
            tv_user_order_deliver.setText(data.getUser_order_deliver());
            // String.format would print "null" for a null argument, so a missing invoice title or
            // message is replaced with an empty string first.
            tv_order_invoice_unit.setText(String.format("发票抬头 %s", TextUtils.isEmpty(data.getOrder_invoice_unit()) ? "" : data.getOrder_invoice_unit()));

            tv_order_info.setText(String.format("订单消息\n订单号:%s\n下单时间:%s", data.getUser_order_ordersyn(), data.getUser_order_addtime()));
            tv_msg.setText(String.format("留言:\t%s", data.getOrder_msg() == null ? "" : data.getOrder_msg()));

            tv_user_order_price.setText(String.format("¥%s", data.getUser_order_price()));
            // Both the order total and the paid amount are filled from user_order_price.
            tv_real_pay.setText(String.format("¥%s", data.getUser_order_price()));

            //显示底部按钮
            ShowFootButton(data.getUser_order_status());
        }
    }


    /**
     * 根据订单状态显示底部按钮
     *
     * @param user_order_status
     */
    private void ShowFootButton(int user_order_status) {
        // The after-payment case takes precedence over the status. For example, a freshly paid
        // order with status 2 shows only the return-home button, not the remind-shipping button.
        if (ispaycomplete) {
            ll_foot.setVisibility(View.VISIBLE);

            btn_lift.setVisibility(View.GONE);
            btn_right.setVisibility(View.VISIBLE);
            btn_right.setText("返回首页");

        } else {

            // A status outside 1–6 matches no case, so the footer keeps whatever visibility and
            // labels the layout or an earlier call left. For example, status 4 shows delete on the
            // left and evaluate on the right.
            switch (user_order_status) {
                case 1:
                    //可见 取消订单、立即付款
                    ll_foot.setVisibility(View.VISIBLE);

                    btn_lift.setVisibility(View.VISIBLE);
                    btn_right.setVisibility(View.VISIBLE);
                    btn_lift.setText("取消订单");
                    btn_right.setText("立即付款");

                    break;
                case 2:
                    //可见 提醒发货
                    ll_foot.setVisibility(View.VISIBLE);

                    btn_lift.setVisibility(View.GONE);
                    btn_right.setVisibility(View.VISIBLE);
                    btn_right.setText("提醒发货");

                    break;
                case 3:
                    //可见 确认收货
                    ll_foot.setVisibility(View.VISIBLE);

                    btn_lift.setVisibility(View.GONE);
                    btn_right.setVisibility(View.VISIBLE);
                    btn_right.setText("确认收货");

                    break;
                case 4:
                    //可见 删除订单、去评价
                    ll_foot.setVisibility(View.VISIBLE);

                    btn_lift.setVisibility(View.VISIBLE);
                    btn_right.setVisibility(View.VISIBLE);
                    btn_lift.setText("删除订单");
                    btn_right.setText("去评价");

                    break;
                case 5:
                    //可见 删除订单
                    ll_foot.setVisibility(View.VISIBLE);

                    btn_lift.setVisibility(View.GONE);
                    btn_right.setVisibility(View.VISIBLE);
                    btn_right.setText("删除订单");

                    break;
                case 6:
                    //可见 删除订单、重新购买
                    ll_foot.setVisibility(View.VISIBLE);

                    btn_lift.setVisibility(View.VISIBLE);
                    btn_right.setVisibility(View.VISIBLE);
                    btn_lift.setText("删除订单");
                    btn_right.setText("重新购买");

                    break;
            }
        }
    }


    /**
     * Acts on the label that ShowFootButton put on the right button. For status 5 the right button
     * is the delete button, because the left one is hidden.
     */
    private void RightClick() {
        if (ispaycomplete) {
            //进入首页

            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            startActivity(intent);

            // Finishes this screen after starting MainActivity, so Back does not return to the
            // paid order.
            finish();
        } else {
            // The status is read from the stored detail, so a status changed locally by
            // processchange or onActivityResult takes effect here without a re-fetch.
            OrderdetailBean data = storeOrderDetailsEty.getOrderdetail();
            switch (data.getUser_order_status()) {
                case 1:
                    //去付款
                    Intent intent = new Intent();
                    intent.setClass(StoreOrderDetailsAty.this, StoreOrderPayAty.class);
                    intent.putExtra("ordersyn", data.getUser_order_ordersyn());
                    // The price is passed to the payment screen as a String extra named "price",
                    // together with the order number.
                    intent.putExtra("price", String.valueOf(data.getUser_order_price()));
                    startActivity(intent);
                    break;
                case 2:
                    //提醒发货
                    clicktype = AppContext.URGE;
                    promptDialog = promptDialog.newInstance("是否提醒发货?", "取消", "确认");
                    promptDialog.Setistener(this);
                    FragmentTransaction ft_urge = getSupportFragmentManager().beginTransaction();
                    promptDialog.show(ft_urge, "df");
                    break;
                case 3:
                    //确认收货
                    clicktype = AppContext.CONFIRMORDER;
                    promptDialog = promptDialog.newInstance("是否确认收货?", "取消", "确认");
                    promptDialog.Setistener(this);
                    FragmentTransaction ft_confirm = getSupportFragmentManager().beginTransaction();
                    promptDialog.show(ft_confirm, "df");
                    break;
                case 4:
                    //去评价
                    Intent intent_evaluate = new Intent();
                    intent_evaluate.setClass(StoreOrderDetailsAty.this, EvaluateStoreOrderAty.class);
                    // The whole order detail is serialized to JSON for the evaluation screen. It
                    // is started for a result so that onActivityResult can mark the order
                    // finished.
                    intent_evaluate.putExtra("productdata", new Gson().toJson(data));
                    startActivityForResult(intent_evaluate, EVALUATE);
                    break;
                case 5:
                    //删除订单
                    clicktype = AppContext.DELECTORDER;
                    promptDialog = promptDialog.newInstance("是否删除该订单?", "取消", "确认");
                    promptDialog.Setistener(this);
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    promptDialog.show(ft, "df");
                    break;
                case 6:
                    //重新购买 进入商品详情
                    String pro_id = String.valueOf(storeOrderDetailsEty.getOrderdetail().getPro_id());
                    Intent intent_product = new Intent();
                    intent_product.setClass(StoreOrderDetailsAty.this, ProductDetailsAty.class);
                    intent_product.putExtra("proid", pro_id);
                    startActivity(intent_product);
                    break;
                default:
                    break;
            }

        }

    }


    /**
     * The left button is made visible only for statuses 1, 4 and 6, so only those are handled.
     * Status 1 cancels the order; statuses 4 and 6 both delete it.
     */
    private void LiftClick() {
        int type = storeOrderDetailsEty.getOrderdetail().getUser_order_status();
        switch (type) {
            case 1:
                //取消订单
                clicktype = AppContext.CANCELORDER;
                promptDialog = promptDialog.newInstance("是否取消该订单?", "取消", "确认");
                promptDialog.Setistener(this);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                promptDialog.show(ft, "df");
                break;
            case 4:
                //删除订单
                clicktype = AppContext.DELECTORDER;
                promptDialog = promptDialog.newInstance("是否删除该订单?", "取消", "确认");
                promptDialog.Setistener(this);
                FragmentTransaction ft_delete = getSupportFragmentManager().beginTransaction();
                promptDialog.show(ft_delete, "df");
                break;
            case 6:
                //删除订单
                clicktype = AppContext.DELECTORDER;
                promptDialog = promptDialog.newInstance("是否删除该订单?", "取消", "确认");
                promptDialog.Setistener(this);
                FragmentTransaction ft_del = getSupportFragmentManager().beginTransaction();
                promptDialog.show(ft_del, "df");
                break;
        }
    }

    @Override
    public void LiftButtonClick() {
        // The dialog's cancel button only closes the prompt. clicktype keeps its value until the
        // next action sets it.
        promptDialog.dismiss();
    }

    @Override
    public void RightButtonClick() {
        // The confirm button closes the prompt, then sends the request recorded in clicktype.
        promptDialog.dismiss();
        switch (clicktype) {
            case AppContext.DELECTORDER:
                //删除订单
                DelectOrder();
                break;
            case AppContext.CANCELORDER:
                //取消订单
                CancelOrder();
                break;
            case AppContext.CONFIRMORDER:
                //确认收货
                Confirmorder();
                break;
            case AppContext.URGE:
                //提醒发货
                UrgeOrder();
                break;
        }
    }


    /**
     * 提醒发货
     */
    private void UrgeOrder() {
        // The remind-shipping request is the only change request here that also sends the app
        // token; the others post only orderid.
        String token = MyApplicaction.getController().getToken();
        // Uses the numeric user_order_id from the loaded detail, not the intent's String orderid.
        int orderid = storeOrderDetailsEty.getOrderdetail().getUser_order_id();

        RequestParams urge_params = new RequestParams(InterfaceCom.URGEORDER);
        urge_params.addBodyParameter("token", token);
        urge_params.addBodyParameter("orderid", String.valueOf(orderid));
        SendChangeOrder(urge_params);
    }


    /**
     * 确认收货
     */
    private void Confirmorder() {
        int orderid = storeOrderDetailsEty.getOrderdetail().getUser_order_id();

        RequestParams confirm_params = new RequestParams(InterfaceCom.CONFIRMORDER);
        confirm_params.addBodyParameter("orderid", String.valueOf(orderid));

        SendChangeOrder(confirm_params);
    }


    /**
     * 删除订单
     */
    private void DelectOrder() {
        int orderid = storeOrderDetailsEty.getOrderdetail().getUser_order_id();

        RequestParams del_params = new RequestParams(InterfaceCom.STOREDELORDER);
        del_params.addBodyParameter("orderid", String.valueOf(orderid));
        SendChangeOrder(del_params);
    }


    /**
     * 取消订单
     */
    private void CancelOrder() {
        int orderid = storeOrderDetailsEty.getOrderdetail().getUser_order_id();

        RequestParams cancel_params = new RequestParams(InterfaceCom.CANCELORDER);
        cancel_params.addBodyParameter("orderid", String.valueOf(orderid));
        SendChangeOrder(cancel_params);
    }


    /**
     * 改变订单信息 (取消、删除、确认收货、提醒发货)
     */
    private void SendChangeOrder(RequestParams params) {

        // Unlike the detail fetch, this always shows the progress dialog, since no pull refresh is
        // involved.
        progressDialog = new ProgressDialog();
        progressDialog.ShowDialog(this, "请稍后!");

        // The body is sent by POST. The reply is parsed and handed to processchange, which decides
        // the outcome using clicktype.
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                progressDialog.DisMiss();
                StoreOrderChangeEty storeOrderChangeEty = new Gson().fromJson(s, StoreOrderChangeEty.class);
                processchange(storeOrderChangeEty);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                progressDialog.DisMiss();

                T.show(StoreOrderDetailsAty.this, getString(R.string.fail));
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


    /**
     * 处理改变订单返回状态
     *
     * @param storeOrderChangeEty
     */
    private void processchange(StoreOrderChangeEty storeOrderChangeEty) {
        // res 1 is success. Any other reply only shows its message and changes no local state.
        if (storeOrderChangeEty == null || 1 != storeOrderChangeEty.getRes()) {
            if (storeOrderChangeEty != null) {
                T.show(StoreOrderDetailsAty.this, storeOrderChangeEty.getMsg());
            }
        } else {
            switch (clicktype) {
                case AppContext.DELECTORDER:
                    //删除订单
                    EventBus.getDefault().post(new IntentServiceResult(AppContext.CHANGEORDERSTATUS, orderid, ""));
                    T.show(this, "订单已成功删除!");
                    finish();
                    break;
                case AppContext.CANCELORDER:
                    //取消订单
                    EventBus.getDefault().post(new IntentServiceResult(AppContext.CHANGEORDERSTATUS, orderid, "6"));
                    storeOrderDetailsEty.getOrderdetail().setUser_order_status(6);
                    processdetails();
                    break;
                case AppContext.CONFIRMORDER:
                    //确认收货
                    EventBus.getDefault().post(new IntentServiceResult(AppContext.CHANGEORDERSTATUS, orderid, "4"));
                    storeOrderDetailsEty.getOrderdetail().setUser_order_status(4);
                    processdetails();
                    break;
                case AppContext.URGE:
                    // Reminding the seller changes no status, so only a toast is shown.
                    T.show(StoreOrderDetailsAty.this, "已成功提醒卖家发货");
                    break;
            }

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the EVALUATE request is handled. Any non-null result intent is treated as a
        // finished evaluation, whatever the resultCode.
        switch (requestCode) {
            case EVALUATE:

                if (data != null) {
                    //评价完 把待评价改成已完成
                    EventBus.getDefault().post(new IntentServiceResult(AppContext.CHANGEORDERSTATUS, orderid, "5"));
                    // Status 5 makes ShowFootButton show only the right-hand delete button.
                    storeOrderDetailsEty.getOrderdetail().setUser_order_status(5);
                    processdetails();
                }

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this screen from the activity manager, matching the push in onCreate.
        MyApplicaction.getController().getActivityManager().popActivity(this);
    }
}
