/*
 * Confirms an order for a shop's service. The user picks a payment method and may pick one red
 * packet, then the order is submitted and paid. onCreate parses the service selection passed in
 * the intent, defaults to wallet payment and shows the total. Tapping the red-packet row loads the
 * packets and shows them in a bottom dialog. Choosing a packet flags it in the shared redPacketEty
 * list, which SetPayMoney and CreateOrder both read back through GetSelectRedPacket. After a
 * successful order, wallet payment opens PayCompleteAty directly, while Alipay runs on a worker
 * thread and reports back through malipayHandler.
 */
package com.cyvolia.rider.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.cyvolia.rider.MyApplicaction;
import com.cyvolia.rider.common.InterfaceCom;
import com.cyvolia.rider.R;
import com.cyvolia.rider.adapter.RedPacketDialogAdp;
import com.cyvolia.rider.dialog.ProgressDialog;
import com.cyvolia.rider.entity.CreateOrderEty;
import com.cyvolia.rider.entity.RedPacketEty;
import com.cyvolia.rider.entity.SelectServiceInfoEty;
import com.cyvolia.rider.utils.MoneyUtil;
import com.cyvolia.rider.utils.PayResult;
import com.cyvolia.rider.utils.ScreenSize;
import com.cyvolia.rider.utils.SetState;
import com.cyvolia.rider.utils.T;

import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ConfirmPayAty extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, AdapterView.OnItemClickListener {
    //支付宝支付流程
    private static final int SDK_PAY_FLAG = 10;
    @ViewInject(R.id.tv_titlebar_name)
    private TextView tv_titlebar_name;
    //支付方式
    @ViewInject(R.id.radiogroup)
    private RadioGroup radiogroup;
    //支付方式图标
    private int[] payicon =new int[]{R.mipmap.ic_unionpay,R.mipmap.ic_alipay,R.mipmap.ic_wx_pay,R.mipmap.ic_wallet_pay};
    //ProgressDialog
    private ProgressDialog progressDialog;
    //上个界面传递
    //商户ID
    private String shop_id;
    //服务类型选择实体类
    private SelectServiceInfoEty selectServiceInfoEty;
    //创建订单ety
    private CreateOrderEty createOrderEty;
    //redpacketdialog
    private Dialog redpacketdialog;
    @ViewInject(R.id.tv_redpack_status)
    private TextView tv_redpack_status;
    @ViewInject(R.id.tv_money)
    private TextView tv_money;
    //ListView
    private ListView lv_redpacket;
    //RedPacketAdapter
    private RedPacketDialogAdp redPacketDialogAdp;
    //红包列表
    private RedPacketEty redPacketEty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before inject, because injection looks the annotated ids up in
        // the inflated layout. inject must come before initview, which uses those views.
        setContentView(R.layout.activity_confirm_pay_aty);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            SetState.setTranslucentStatus(this, 0);
        }
        // Registers the screen with the app's activity manager; onDestroy removes it again.
        MyApplicaction.getController().getActivityManager().pushActivity(this);
        x.view().inject(this);
        initview();
    }

    private void initview() {
        tv_titlebar_name.setText("确认订单");
        shop_id = getIntent().getStringExtra("shop_id");
        String service_info = getIntent().getStringExtra("service_info");
        // The service selection JSON from the caller supplies the price shown here and the ids and
        // price sent in CreateOrder.
        selectServiceInfoEty = new Gson().fromJson(service_info, SelectServiceInfoEty.class);
        // The listener is attached before check, so checking the wallet button fires
        // onCheckedChanged and paints that row as selected (icon index 3).
        radiogroup.setOnCheckedChangeListener(this);
        radiogroup.check(R.id.radio_wallet);
        // No packets are loaded yet, so this first call shows the full price and '未使用'.
        SetPayMoney();
    }

    /**
     * 设置支付金额
     */
    private void SetPayMoney() {
        //原价
        String money = selectServiceInfoEty.getMoney();
        // Only a selected packet lowers the price; with no list loaded or nothing selected, the
        // status reads '未使用'.
        if (redPacketEty != null && redPacketEty.getInfo() != null) {
            //红包
            RedPacketEty.InfoBean infoBean = GetSelectRedPacket();
            if (infoBean != null) {
                String red_packet_price = infoBean.getRed_packet_price();
                //使用红包抵消的钱
                money = MoneyUtil.moneySub(money,red_packet_price);
                // The shown deduction is the packet price cut to whole yuan, so '5.80' shows as 5.
                // The total uses the exact value returned by moneySub.
                int deduction = (int) Double.parseDouble(red_packet_price);
                tv_redpack_status.setText(String.format("抵扣%S元",deduction));
            }else{
                tv_redpack_status.setText("未使用");
            }
        }else{
            tv_redpack_status.setText("未使用");
        }
        tv_money.setText(String.format("总金额\t\t¥%s",money));
    }

    /**
     * 获得选中红包
     */
    private RedPacketEty.InfoBean GetSelectRedPacket(){
        // Returns the first packet flagged isselect, or null when nothing is loaded or selected;
        // onItemClick clears every other flag, so at most one is set.
        if(redPacketEty != null && redPacketEty.getInfo() != null) {
            List<RedPacketEty.InfoBean> info = redPacketEty.getInfo();
            for (int i = 0; i < info.size(); i++) {
                boolean isselect = info.get(i).isselect();
                if (isselect) {
                    return info.get(i);
                }
            }
        }
        return null;
    }

    /***
     * 设置ListSize
     *
     * @param position 选中项
     */
    private void SetRadioListSize(int position) {
        // size20 is 18dp and is used for the checkbox images, while the payment icons use 24dp.
        // Bounds are set by hand because setCompoundDrawables draws with the bounds it is given.
        int size20 = ScreenSize.dip2px(this, 18);
        int size24 = ScreenSize.dip2px(this, 24);
        int childCount = radiogroup.getChildCount();
        Drawable CheckboxDrawable_nor = ContextCompat.getDrawable(this, R.mipmap.checkbox_normal);
        Drawable CheckboxDrawable_pressed = ContextCompat.getDrawable(this, R.mipmap.checkbox_pressed);
        CheckboxDrawable_nor.setBounds(0, 0, size20, size20);
        CheckboxDrawable_pressed.setBounds(0, 0, size20, size20);
        // Only even child indices are read as RadioButtons, and i / 2 indexes payicon. So children
        // 0, 2, 4 and 6 get the unionpay, alipay, wx and wallet icons, and position must use the
        // same order, as onCheckedChanged does.
        for (int i = 0; i < childCount; i = i + 2) {
            RadioButton radioButton = (RadioButton) radiogroup.getChildAt(i);
            Drawable drawable = ContextCompat.getDrawable(this, payicon[i / 2]);
            drawable.setBounds(0, 0, size24, size24);
            // The button at the given position gets the pressed checkbox on its right and every
            // other button gets the normal one; for example, position 3 marks child 6.
            if (i / 2 == position) {
                radioButton.setCompoundDrawables(drawable, null, CheckboxDrawable_pressed, null);
            } else {
                radioButton.setCompoundDrawables(drawable, null, CheckboxDrawable_nor, null);
            }
        }
    }


    /**
     * Bound by xUtils event injection during x.view().inject; views inside the packet dialog go
     * through onClick instead.
     */
    @Event(value = {R.id.img_left_btn, R.id.btn_pay,R.id.ll_redpacket}, type = View.OnClickListener.class)
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.img_left_btn:
                finish();
                break;
            case R.id.btn_pay:
                //提交订单
                CreateOrder();
                break;
            case R.id.ll_redpacket:
                //红包请求
                if(redPacketEty !=null && TextUtils.equals("1",redPacketEty.getCode())){
                    processredpacket();
                }else{
                    GetRedPacket();
                }
                break;
        }
    }

    /**
     * 获得我的红包
     */
    private void GetRedPacket(){
        String token = MyApplicaction.getController().getToken();
        // Asks for the user's packets with is_efficacy set to 1. onFinished closes the progress
        // dialog after every outcome, and onError also shows a failure toast.
        RequestParams params = new RequestParams(InterfaceCom.REDPACKET);
        params.addQueryStringParameter("token",token);
        params.addQueryStringParameter("is_efficacy","1");
        progressDialog = new ProgressDialog();
        progressDialog.ShowDialog(this,"正在加载中");
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e("可用红包",s);
                // The parsed reply replaces any earlier list, which also drops earlier selections;
                // processredpacket then shows the dialog or the server's msg.
                redPacketEty = new Gson().fromJson(s,RedPacketEty.class);
                processredpacket();
            }
            @Override
            public void onError(Throwable throwable, boolean b) {
                progressDialog.DisMiss();
                T.show(ConfirmPayAty.this, getString(R.string.fail));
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
     * 红包
     */
    private void processredpacket(){
        // Each call inflates a new dialog and a new adapter over redPacketEty's info list. The
        // adapter and onItemClick therefore work on the same objects, so flag changes show up
        // directly.
        if(redPacketEty !=null && TextUtils.equals("1",redPacketEty.getCode())){
            View view = getLayoutInflater().inflate(R.layout.redpacket_choose_dialog, null);
            lv_redpacket = (ListView) view.findViewById(R.id.lv_redpacket);
            lv_redpacket.setOnItemClickListener(this);
            view.findViewById(R.id.img_cancel).setOnClickListener(this);
            TextView tv_count = (TextView)view.findViewById(R.id.tv_count);
            tv_count.setText(String.format("可使用红包(%s张)",redPacketEty.getInfo().size()));
            View footerview = getLayoutInflater().inflate(R.layout.layout_redpacket_foot, null);
            // The footer's tv_failure is routed to onClick, which opens FailureRedpacketAty.
            footerview.findViewById(R.id.tv_failure).setOnClickListener(this);
            // The footer sits after the packet rows, at index info.size(), which onItemClick
            // ignores.
            lv_redpacket.addFooterView(footerview);
            redPacketDialogAdp = new RedPacketDialogAdp(this,redPacketEty.getInfo());
            lv_redpacket.setAdapter(redPacketDialogAdp);
            redpacketdialog = new Dialog(this, R.style.transparentFrameWindowStyle);
            redpacketdialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            Window window = redpacketdialog.getWindow();
            window.setWindowAnimations(R.style.main_menu_animstyle);
            WindowManager.LayoutParams wl = window.getAttributes();
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Setting y to the screen height with full width and wrap height pushes the dialog to
            // the bottom edge, where it appears with main_menu_animstyle.
            wl.x = 0;
            wl.y = metrics.heightPixels;
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            redpacketdialog.onWindowAttributesChanged(wl);
            redpacketdialog.setCanceledOnTouchOutside(true);
            redpacketdialog.show();
        }else if(redPacketEty != null){
            T.show(this,redPacketEty.getMsg());
        }
    }

    /**
     * 确认提交订单
     */
    private void CreateOrder() {
        String token = MyApplicaction.getController().getToken();
        // pay_type is the label from GetPayType. order_price is getOthers_money rather than the
        // getMoney shown on screen. red_packet_id is sent only when a packet is selected.
        RequestParams params = new RequestParams(InterfaceCom.CREATEORDER);
        params.addBodyParameter("token", token);
        params.addBodyParameter("shop_id", shop_id);
        params.addBodyParameter("pay_type", GetPayType());
        params.addBodyParameter("service_id", selectServiceInfoEty.getService_typeid());
        params.addBodyParameter("order_price", selectServiceInfoEty.getOthers_money());
        //选择了红包
        RedPacketEty.InfoBean infoBean = GetSelectRedPacket();
        if(infoBean != null){
            params.addBodyParameter("red_packet_id",String.valueOf(infoBean.getRed_packet_id()));
        }
        progressDialog = new ProgressDialog();
        progressDialog.ShowDialog(this, "正在提交中");
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e("确认订单", s);
                // The parsed reply goes to processcreateorder; onFinished closes the progress
                // dialog after success, error or cancel alike.
                createOrderEty = new Gson().fromJson(s, CreateOrderEty.class);
                processcreateorder();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                progressDialog.DisMiss();
                Log.e("error", "error:" + throwable.getMessage());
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
    private void processcreateorder() {
        // With code '1', the next step depends on the checked payment type. '支付宝' starts the SDK
        // payment, and '钱包' opens PayCompleteAty with the new order_id as a string, then closes
        // this screen. Any other code shows the server's msg.
        if (createOrderEty != null && TextUtils.equals("1", createOrderEty.getCode())) {
            String type = GetPayType();
            if (TextUtils.equals("支付宝",type)) {
                Alipay();
            } else if (TextUtils.equals("钱包", type)) {
                Intent intent = new Intent();
                intent.putExtra("order_id", String.valueOf(createOrderEty.getOrder_id()));
                intent.setClass(this, PayCompleteAty.class);
                startActivity(intent);
                finish();
            }
        } else if (createOrderEty != null) {
            T.show(this, createOrderEty.getMsg());
        }
    }

    /**
     * 支付宝支付
     */
    private void Alipay() {
        // PayTask.pay blocks until the payment flow ends, so it runs on a new thread with the
        // signature string from createOrderEty. The raw result goes to malipayHandler so the
        // screen is updated on the main thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(ConfirmPayAty.this);
                String result = alipay.pay(createOrderEty.getSignature(), true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                malipayHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created in a field initializer, so it binds to the looper of the thread that builds the
     * activity, the main thread; msg.obj is the raw result string that PayResult parses.
     */
    @SuppressLint("HandlerLeak")
    private Handler malipayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为“9000”时视为支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //支付成功跳转
                        Intent intent = new Intent();
                        intent.putExtra("order_id", String.valueOf(createOrderEty.getOrder_id()));
                        intent.setClass(ConfirmPayAty.this, PayCompleteAty.class);
                        startActivity(intent);
                        finish();
                    } else {
                        // '8000' shows an exception toast; every other status that is not '9000'
                        // is shown as cancelled and logged with its status and result text.
                        if (TextUtils.equals(resultStatus, "8000")) {
                            T.show(ConfirmPayAty.this, "支付异常!");
                        } else {
                            //取消
                            T.show(ConfirmPayAty.this, "支付取消!");
                            Log.e("支付失败的code", String.valueOf(resultStatus));
                            Log.e("支付失败", resultInfo.toString());
                        }
                    }

                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * 获得支付方式
     */
    private String GetPayType() {
        // Returns null when no button is checked (id -1). These labels are both sent as pay_type
        // and compared in processcreateorder, so the two places must use the same strings.
        String paytype = null;
        int checkedRadioButtonId = radiogroup.getCheckedRadioButtonId();
        switch (checkedRadioButtonId) {
            case R.id.radio_alipay:
                paytype = "支付宝";
                break;
            case R.id.radio_unionpay:
                paytype = "银联";
                break;
            case R.id.radio_wx:
                paytype = "微信";
                break;
            case R.id.radio_wallet:
                paytype = "钱包";
                break;
        }
        return paytype;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps each button id to its payicon index: unionpay 0, alipay 1, wx 2, wallet 3.
        switch (checkedId) {
            case R.id.radio_alipay:
                SetRadioListSize(1);
                break;
            case R.id.radio_unionpay:
                SetRadioListSize(0);
                break;
            case R.id.radio_wx:
                SetRadioListSize(2);
                break;
            case R.id.radio_wallet:
                SetRadioListSize(3);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the pushActivity call in onCreate.
        MyApplicaction.getController().getActivityManager().popActivity(this);
    }

    @Override
    public void onClick(View v) {
        // Handles only views inside the packet dialog, wired in processredpacket; img_cancel
        // closes it without changing any selection.
        switch (v.getId()){
            case R.id.img_cancel:
                redpacketdialog.dismiss();
                break;
            case R.id.tv_failure:
                Intent intent = new Intent();
                intent.setClass(this,FailureRedpacketAty.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //判断是否超出
        List<RedPacketEty.InfoBean> info = redPacketEty.getInfo();
        // The footer row sits after the packets and is no packet of its own.
        if (position >= info.size()) {
            return;
        }
        // The packet is compared with the original price from selectServiceInfoEty, not with the
        // already reduced total. When moneyComp returns true, the pick is refused and nothing
        // changes.
        boolean isvalidity = MoneyUtil.moneyComp(info.get(position).getRed_packet_price(), selectServiceInfoEty.getMoney());
        if(isvalidity){
            T.show(this,"红包的金额需小于实际支付金额");
        }else{
            // Tapping the selected packet clears it, and tapping another selects it and clears the
            // rest. For example, with packet 1 selected, tapping 1 leaves none selected and
            // tapping 2 leaves only 2.
            for (int i=0;i<info.size();i++){
                if(i == position){
                    //选中，或者取消选中
                    boolean isselect = info.get(i).isselect();
                    redPacketEty.getInfo().get(i).setIsselect(!isselect);
                }else{
                    //其他设置为false
                    redPacketEty.getInfo().get(i).setIsselect(false);
                }
            }
            // After the list refreshes and the dialog closes, SetPayMoney recomputes the total and
            // the status from the new flags.
            redPacketDialogAdp.notifyDataSetChanged();
            redpacketdialog.dismiss();
            SetPayMoney();
        }

    }
}
