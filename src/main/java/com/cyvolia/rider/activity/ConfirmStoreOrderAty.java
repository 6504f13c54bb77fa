/*
 * Confirms a single store purchase and creates the order on the server. On start it reads the
 * purchase count and detail id from the launching intent, fetches the goods detail, a default
 * address and the repayment plans, and fills the header views. Three pop-up dialogs (invoice,
 * delivery, buy type) share one dialog field; their confirm buttons write the choices into
 * curdeliver, curbuytype, money_id and invoiceEty. Submitting checks that state, posts it, and on
 * success opens the payment screen for a buyout or the order details screen for installments. A
 * new address comes back from the address picker through onActivityResult.
 */
package com.cyvolia.rider.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvolia.rider.MyApplicaction;
import com.cyvolia.rider.common.InterfaceCom;
import com.cyvolia.rider.R;
import com.cyvolia.rider.adapter.StagingAdp;
import com.cyvolia.rider.dialog.ProgressDialog;
import com.cyvolia.rider.entity.ConfirmOrderEty;
import com.cyvolia.rider.entity.ConfirmStoreOrderEty;
import com.cyvolia.rider.entity.InvoiceEty;
import com.cyvolia.rider.entity.ShippingAddressEty;
import com.cyvolia.rider.utils.MoneyUtil;
import com.cyvolia.rider.utils.ScreenSize;
import com.cyvolia.rider.utils.SetState;
import com.cyvolia.rider.utils.T;
import com.cyvolia.rider.views.MyListView;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 商铺确认订单类
 */

public class ConfirmStoreOrderAty extends AppCompatActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {
    /**
     * Request code passed to startActivityForResult when the address picker opens, and matched
     * again in onActivityResult.
     */
    private static final int ADDRESS = 0;
    /**
     * Holds whichever pop-up was opened last; each Show method replaces it, so the shared close
     * and confirm handlers in onClick dismiss the most recent dialog.
     */
    private Dialog dialog;
    private EditText edt_unit;//发票单位名称
    private EditText edt_identifynumber;//发票识别号
    /**
     * These invoice fields stay null until the invoice dialog has been opened once, which is why
     * SubmitOrder null-checks them before reading.
     */
    private EditText edt_mumber;
    private EditText edt_bank;
    private EditText edt_address;
    private EditText edt_phone;
    /**
     * The radio groups are rebuilt each time their dialog opens, and onClick reads the checked
     * button from them when a confirm button is pressed.
     */
    private RadioGroup distribution_radiogroup;//收货方式
    private RadioGroup buy_type_radiogroup;//购买方式
    private RadioGroup invoice_radiogroup;//发票类型
    /**
     * Set only to one of two literal labels and sent unchanged as the deliver parameter;
     * ShowDistribution treats any value other than the home-delivery label as self pickup.
     */
    private String curdeliver="送货上门";
    /**
     * Either the buyout label or the installment label; string comparisons against it pick the
     * buytype code, whether money_id is sent, and which screen follows a successful order.
     */
    private String curbuytype="买断";
    private StagingAdp stagingAdp;//分期期数
    /**
     * Selected installment plan id, written only when the user confirms installments with a plan
     * chosen. It survives a later switch back to buyout, and ShowBuyType passes it to the adapter
     * as the preselected row.
     */
    private String money_id;
    /**
     * Invoice draft. An empty type means no invoice was requested; only the invoice dialog's
     * confirm button fills it, through setinvoicedata.
     */
    private InvoiceEty invoiceEty=new InvoiceEty();
    /**
     * Response of GetConfirmOrderData; it stays null until the request succeeds, and SubmitOrder
     * refuses to send while it is null.
     */
    private ConfirmOrderEty confirmOrderEty;
    private ConfirmStoreOrderEty confirmStoreOrderEty;
    private ProgressDialog progressDialog;
    @ViewInject(R.id.tv_buynum)
    private TextView tv_buynum;
    @ViewInject(R.id.tv_invoice)
    private TextView tv_invoice;
    @ViewInject(R.id.tv_deliver)
    private TextView tv_deliver;
    @ViewInject(R.id.tv_buytype)
    private TextView tv_buytype;
    @ViewInject(R.id.img_logo)
    private ImageView img_logo;
    @ViewInject(R.id.tv_goodname)
    private TextView tv_goodname;
    @ViewInject(R.id.tv_spec_name)
    private TextView tv_spec_name;
    @ViewInject(R.id.tv_price)
    private TextView tv_price;
    @ViewInject(R.id.tv_address)
    private TextView tv_address;
    @ViewInject(R.id.tv_address_people)
    private TextView tv_address_people;
    @ViewInject(R.id.tv_address_phone)
    private TextView tv_address_phone;
    @ViewInject(R.id.tv_totalprice)
    private TextView tv_totalprice;
    @ViewInject(R.id.tv_titlebar_name)
    private TextView tv_titlebar_name;
    @ViewInject(R.id.ll_shipaddress_lack)
    private TextView ll_shipaddress_lack;
    @ViewInject(R.id.ll_shipaddress)
    private LinearLayout ll_shipaddress;
    @ViewInject(R.id.edt_message)
    private TextView edt_message;
    /**
     * Both values come from intent extras as strings and are sent unchanged in the confirm-data
     * request.
     */
    private String detailid;
    private String buynum;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_store_order_aty);
        // Translucent status bar is applied only on KitKat (API 19) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SetState.setTranslucentStatus(ConfirmStoreOrderAty.this, 0);
        }
        // Registers this screen with the application's activity stack; onDestroy pops it again, so
        // the two calls must stay paired.
        MyApplicaction.getController().getActivityManager().pushActivity(this);
        // Injection must follow setContentView and precede initview, because the @ViewInject
        // fields are null until then and initview writes to them; it also wires up the @Event
        // click handler.
        x.view().inject(this);
        initview();

    }

    private void initview() {
        tv_titlebar_name.setText("确认订单");
        // Read before GetConfirmOrderData, which sends both values.
        buynum = getIntent().getStringExtra("buynum");
        detailid = getIntent().getStringExtra("detailid");
        // Shows the default labels before any dialog has been opened.
        tv_buytype.setText(curbuytype);
        tv_deliver.setText(curdeliver);
        GetConfirmOrderData();
    }

    private void GetConfirmOrderData() {
        // GET with buynum, detailid and the session token. Error, cancel and finish callbacks do
        // nothing, so on failure the views stay empty and confirmOrderEty stays null.
        String token = MyApplicaction.getController().getToken();
        RequestParams params = new RequestParams(InterfaceCom.GOODDETAILBUY);
        params.addQueryStringParameter("buynum",buynum);
        params.addQueryStringParameter("detailid",detailid);
        params.addQueryStringParameter("token",token);
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("确认订单的参数",result);
                    // The parsed response is kept in a field because the click handlers, the
                    // address result and SubmitOrder all read it later.
                    confirmOrderEty = new Gson().fromJson(result, ConfirmOrderEty.class);
                    processconfirmorder();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });

    }

    private void processconfirmorder() {
        // A res of 1 means success; any other res with a parsed body only shows the server
        // message.
        if (confirmOrderEty != null && 1 == confirmOrderEty.getRes()) {
            ConfirmOrderEty.AddressBean address = confirmOrderEty.getAddress();
            ConfirmOrderEty.GooddetailBean gooddetailBean = confirmOrderEty.getGooddetail();
            // Without a default address the placeholder row is shown; tapping it also opens the
            // address picker.
            if(address!=null){
                initaddressdata(address);
            }else{
                ll_shipaddress_lack.setVisibility(View.VISIBLE);
                ll_shipaddress.setVisibility(View.GONE);
            }
            if(gooddetailBean!=null){
                x.image().bind(img_logo,gooddetailBean.getPro_detail_img());
                tv_goodname.setText(gooddetailBean.getGoodname());
                tv_spec_name.setText(gooddetailBean.getType());
                // Price and count are shown as the server returned them, prefixed with the
                // currency sign and an x.
                tv_price.setText(String.format("¥%s",gooddetailBean.getPro_detail_price()));
                tv_buynum.setText(String.format("x%s", gooddetailBean.getBuynum()));
                // Total is the unit price times the server-side count, both passed to
                // MoneyUtil.moneyMul as strings; for example a price of 12.5 and a count of 3
                // multiply to 37.5, shown after the currency sign.
                tv_totalprice.setText(String.format("¥%s", MoneyUtil.moneyMul(gooddetailBean.getPro_detail_price(),gooddetailBean.getBuynum())));
            }
        } else if (confirmOrderEty != null) {
            T.show(this, confirmOrderEty.getMsg());
        }
    }

    private void initaddressdata(ConfirmOrderEty.AddressBean address) {
        // Swaps the placeholder for the filled address block; used both for the server's default
        // address and for one picked later.
        ll_shipaddress_lack.setVisibility(View.GONE);
        ll_shipaddress.setVisibility(View.VISIBLE);
        // Province and detail are joined with no separator.
        tv_address.setText(String.format("%s%s",address.getAddress_province(),address.getAddress_detail()));
        tv_address_people.setText(address.getAddress_people());
        tv_address_phone.setText(address.getAddress_phone());
    }
    @Event(type = View.OnClickListener.class, value = {R.id.btn_submit, R.id.img_left_btn, R.id.ll_shipaddress_lack,R.id.ll_buy_type, R.id.ll_invoice, R.id.ll_distribution,R.id.ll_shipaddress})
    private void OnClick(View v) {
        // Both address rows open the picker with isback set, and the chosen address returns under
        // the ADDRESS request code.
        switch (v.getId()) {
            case R.id.ll_shipaddress_lack:
            case R.id.ll_shipaddress:
                Intent intent = new Intent();
                intent.setClass(this,ShippingAddressAty.class);
                intent.putExtra("isback",true);
                startActivityForResult(intent,ADDRESS);
                break;
            case R.id.ll_invoice:
                ShowInvoice();
                break;
            case R.id.ll_distribution:
                ShowDistribution();
                break;
            case R.id.ll_buy_type:
                // The buy-type dialog opens only when the server offered at least one repayment
                // plan; otherwise the tap does nothing and the purchase stays a buyout.
                if(confirmOrderEty!=null){
                if(confirmOrderEty.getRepay()!=null&&confirmOrderEty.getRepay().size()>0){
                    ShowBuyType();
                }
             }
                break;
            case R.id.btn_submit:
                SubmitOrder();
                break;
            case R.id.img_left_btn:
                finish();
                break;
        }
    }
    /**
     * 提交订单
     */
    private void SubmitOrder() {
        // Checks run in order and the first failing one shows a toast and stops the submit. Type,
        // unit and num come from the last confirmed invoice, not from text still in the dialog.
        String type = invoiceEty.getType();
        String unit = invoiceEty.getUnit();
        String num = invoiceEty.getNum();
        if(confirmOrderEty==null){
            T.show(this,"错误的异常数据!");
        }else if(confirmOrderEty.getRes()==0){
            T.show(this,confirmOrderEty.getMsg());
        }else if(confirmOrderEty.getAddress()==null){
            T.show(this,"请选择收货人信息");
        }else if(!TextUtils.isEmpty(type)&&TextUtils.isEmpty(unit)){
            T.show(this,"请填写发票个人/单位名称");
        }else if(!TextUtils.isEmpty(type)&&TextUtils.equals("企业", type)&&TextUtils.isEmpty(num)){
            T.show(this,"请输入纳税人车牌号");
        }else{
                String token = MyApplicaction.getController().getToken();
                RequestParams Order_params=new RequestParams(InterfaceCom.CREATORDER);
                Order_params.addBodyParameter("token",token);
                // The address id comes from confirmOrderEty, which onActivityResult updates when a
                // new address is picked.
                Order_params.addBodyParameter("addressid",String.valueOf(confirmOrderEty.getAddress().getAddress_id()));
                Order_params.addBodyParameter("deliver",curdeliver);
                // Buy type is sent as a code: "1" for buyout, "2" for anything else.
                Order_params.addBodyParameter("buytype",TextUtils.equals("买断", curbuytype)?"1":"2");
                Order_params.addBodyParameter("msg",edt_message.getText().toString().trim());
                Order_params.addBodyParameter("detailid",detailid);
                Order_params.addBodyParameter("proid",String.valueOf(confirmOrderEty.getGooddetail().getPro_id()));
                // Count and price are taken from the server's goods detail, not from the intent
                // extras.
                Order_params.addBodyParameter("buynum",confirmOrderEty.getGooddetail().getBuynum());
                Order_params.addBodyParameter("price", confirmOrderEty.getGooddetail().getPro_detail_price());
                // Type is added only when an invoice was confirmed, while unit and num are sent in
                // every case.
                if(!TextUtils.isEmpty(type)){
                    Order_params.addBodyParameter("type",type);
                }
                Order_params.addBodyParameter("unit",unit);
                Order_params.addBodyParameter("num",num);
                // These four values are read straight from the dialog's edit fields rather than
                // from invoiceEty, so they hold the last text typed even if the dialog was closed
                // without confirming; empty strings are sent when the dialog was never opened.
                Order_params.addBodyParameter("mumber",edt_mumber==null?"":edt_mumber.getText().toString().trim());
                Order_params.addBodyParameter("bank",edt_bank==null?"":edt_bank.getText().toString().trim());
                Order_params.addBodyParameter("address",edt_address==null?"":edt_address.getText().toString().trim());
                Order_params.addBodyParameter("phone",edt_phone==null?"":edt_phone.getText().toString().trim());
            // The plan id is sent only for installment purchases.
            if(TextUtils.equals("分期付款",curbuytype)){
                Order_params.addBodyParameter("money_id",money_id);
            }
                SendCreakOder(Order_params);
          }

    }

    /**
     * 请求服务端创建订单
     * @param order_params
     */
    private void SendCreakOder(RequestParams order_params) {

        // A new progress dialog is shown for each submit, and every callback path dismisses it.
        progressDialog= new ProgressDialog();
        progressDialog.ShowDialog(this,"请稍后!");
        x.http().post(order_params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                progressDialog.DisMiss();
                Log.e("订单",result);
                // Kept in a field so processorder can read the order serial, price and order id.
                confirmStoreOrderEty =new Gson().fromJson(result,ConfirmStoreOrderEty.class);
                processorder();
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progressDialog.DisMiss();
                // Network or server errors show a generic failure string and leave the user on
                // this screen to try again.
                T.show(ConfirmStoreOrderAty.this,getString(R.string.fail));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                progressDialog.DisMiss();
            }

            @Override
            public void onFinished() {
                progressDialog.DisMiss();
            }
        });
    }

    /**
     * 处理下单结果
     */
    private void processorder() {
        // On success a buyout goes straight to payment with the order serial and price, while
        // installments go to the order details screen flagged as already paid. Finishing
        // afterwards means Back does not return to this confirmation.
        if(confirmStoreOrderEty!=null&&1==confirmStoreOrderEty.getRes()){
            Intent intent = new Intent();
            if(TextUtils.equals("买断",curbuytype)){//直接去支付
                intent.setClass(this, StoreOrderPayAty.class);
                intent.putExtra("ordersyn",confirmStoreOrderEty.getOrdersyn());
                intent.putExtra("price",String.valueOf(confirmStoreOrderEty.getPrice()));
            }else{//去订单详情页面
                intent.putExtra("orderid",String.valueOf(confirmStoreOrderEty.getOrderid()));
                intent.setClass(this,StoreOrderDetailsAty.class);
                intent.putExtra("ispaycomplete",true);
            }
            startActivity(intent);
            finish();
        }else if(confirmStoreOrderEty!=null){
            T.show(this,confirmStoreOrderEty.getMsg());
        }
    }

    /**
     * 发票对话框
     */
    private void ShowInvoice() {
        // The layout is inflated fresh on every open; the close and confirm buttons are routed to
        // this activity's onClick.
        View view = getLayoutInflater().inflate(R.layout.invoice_dialog, null);
        view.findViewById(R.id.img_close).setOnClickListener(this);
        view.findViewById(R.id.btn_invoice_complete).setOnClickListener(this);
        edt_unit = (EditText) view.findViewById(R.id.edt_unit);
        edt_identifynumber = (EditText) view.findViewById(R.id.edt_identifynumber);
        edt_mumber = (EditText) view.findViewById(R.id.edt_mumber);
        edt_bank = (EditText) view.findViewById(R.id.edt_bank);
        edt_address = (EditText) view.findViewById(R.id.edt_address);
        edt_phone = (EditText) view.findViewById(R.id.edt_phone);
        // Must run after all six edit fields are looked up; it refills them from invoiceEty so the
        // last confirmed values reappear.
        initinvoicedata();
        invoice_radiogroup = (RadioGroup) view.findViewById(R.id.invoice_radiogroup);
        invoice_radiogroup.setOnCheckedChangeListener(this);
        // An empty type or the personal label preselects personal; any other type preselects
        // enterprise.
        invoice_radiogroup.check(TextUtils.isEmpty(invoiceEty.getType())||TextUtils.equals("个人", invoiceEty.getType())?R.id.radio_personage:R.id.radio_enterprise);
        SetHorizontalRadioIcon(invoice_radiogroup,0);
        // The same window setup is repeated in all three Show methods: full width, wrap-content
        // height, y offset set to the screen height in pixels, and cancel on outside touch.
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle_spec);
        dialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();  //创建对象
        getWindowManager().getDefaultDisplay().getMetrics(dm); //从默认显示器中获取显示参数保存到dm对象中
        wl.x = 0;
        wl.y = dm.heightPixels;
        wl.width = LinearLayout.LayoutParams.MATCH_PARENT;
        wl.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 初始化发票信息
     */
    private void initinvoicedata() {
        edt_unit.setText(invoiceEty.getUnit());
        edt_identifynumber.setText(invoiceEty.getNum());
        edt_mumber.setText(invoiceEty.getMumber());
        edt_bank.setText(invoiceEty.getBank());
        edt_address.setText(invoiceEty.getAddress());
        edt_phone.setText(invoiceEty.getPhone());
    }

    /**
     * 送货方式
     */
    private void ShowDistribution() {
        View view = getLayoutInflater().inflate(R.layout.distribution_dialog, null);
        view.findViewById(R.id.img_close).setOnClickListener(this);
        view.findViewById(R.id.btn_distrbution_complete).setOnClickListener(this);
        distribution_radiogroup = (RadioGroup) view.findViewById(R.id.distribution_radiogroup);
        distribution_radiogroup.setOnCheckedChangeListener(this);
        // The home-delivery label preselects delivery at icon position 0; any other value
        // preselects pickup at position 1.
        distribution_radiogroup.check(TextUtils.equals("送货上门",curdeliver)?R.id.radio_delivery:R.id.radio_pick);
        SetRadioIcon(distribution_radiogroup,TextUtils.equals("送货上门",curdeliver)?0:1);
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle_spec);
        dialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();  //创建对象
        getWindowManager().getDefaultDisplay().getMetrics(dm); //从默认显示器中获取显示参数保存到dm对象中
        wl.x = 0;
        wl.y = dm.heightPixels;
        wl.width = LinearLayout.LayoutParams.MATCH_PARENT;
        wl.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 购买方式
     */
    private void ShowBuyType() {
        View staging_view = getLayoutInflater().inflate(R.layout.buy_type_dialog, null);
        staging_view.findViewById(R.id.img_close).setOnClickListener(this);
        staging_view.findViewById(R.id.btn_buy_complete).setOnClickListener(this);
        buy_type_radiogroup = (RadioGroup) staging_view.findViewById(R.id.but_type_radiogroup);
        buy_type_radiogroup.setOnCheckedChangeListener(this);
        // Preselects from the current buy type so reopening the dialog shows the last confirmed
        // choice.
        buy_type_radiogroup.check(TextUtils.equals("买断", curbuytype) ? R.id.radio_buyout : R.id.radio_staging);
        SetRadioIcon(buy_type_radiogroup, TextUtils.equals("买断", curbuytype) ? 0 : 1);
       MyListView lv_staging= (MyListView)staging_view.findViewById(R.id.lv_staging);
        lv_staging.setOnItemClickListener(this);
        // The adapter receives the plans, an installment flag that is true unless the current type
        // is buyout, and the current money_id as its preselected plan.
        stagingAdp=new StagingAdp(this,confirmOrderEty.getRepay(),!TextUtils.equals("买断",curbuytype),money_id);
        lv_staging.setAdapter(stagingAdp);
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle_spec);
        dialog.setContentView(staging_view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();  //创建对象
        getWindowManager().getDefaultDisplay().getMetrics(dm); //从默认显示器中获取显示参数保存到dm对象中
        wl.x = 0;
        wl.y = dm.heightPixels;
        wl.width = LinearLayout.LayoutParams.MATCH_PARENT;
        wl.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }


    /**
     * 设置RadioButton 图标（竖直方向两种情况）
     * @param radiogroup
     * @param position
     */
    private void SetRadioIcon(RadioGroup radiogroup, int position) {
        // Converts 18 dp to pixels for both checkbox images, which are bounded to that square
        // because setCompoundDrawables uses the bounds as set.
        int size20 = ScreenSize.dip2px(this, 18);
        int childCount = radiogroup.getChildCount();
        Drawable CheckboxDrawable_nor = ContextCompat.getDrawable(this, R.mipmap.checkbox_normal);
        Drawable CheckboxDrawable_pressed = ContextCompat.getDrawable(this, R.mipmap.checkbox_pressed);
        CheckboxDrawable_nor.setBounds(0, 0, size20, size20);
        CheckboxDrawable_pressed.setBounds(0, 0, size20, size20);
        // Steps by two, so buttons must sit at even child indices with other views between them;
        // child 0 is position 0 and child 2 is position 1. The icon goes on the right side.
        for (int i = 0; i < childCount; i += 2) {
            RadioButton radioButton = (RadioButton) radiogroup.getChildAt(i);
            if (i / 2 == position) {
                radioButton.setCompoundDrawables(null, null, CheckboxDrawable_pressed, null);
            } else {
                radioButton.setCompoundDrawables(null, null, CheckboxDrawable_nor, null);
            }
        }
    }
    /**
     * 设置RadioButton 图标(横向两种情况)
     * @param radiogroup
     * @param position
     */

    private void SetHorizontalRadioIcon(RadioGroup radiogroup, int position) {
        // Every child must be a RadioButton, and the child index equals the position; the icon
        // goes on the left side.
        int size20 = ScreenSize.dip2px(this, 18);
        int childCount = radiogroup.getChildCount();
        Drawable CheckboxDrawable_nor = ContextCompat.getDrawable(this, R.mipmap.checkbox_normal);
        Drawable CheckboxDrawable_pressed = ContextCompat.getDrawable(this, R.mipmap.checkbox_pressed);
        CheckboxDrawable_nor.setBounds(0, 0, size20, size20);
        CheckboxDrawable_pressed.setBounds(0, 0, size20, size20);
        for (int i = 0; i < childCount; i++) {
            RadioButton radioButton = (RadioButton) radiogroup.getChildAt(i);
            if (i == position) {
                radioButton.setCompoundDrawables(CheckboxDrawable_pressed, null, null, null);
            } else {
                radioButton.setCompoundDrawables(CheckboxDrawable_nor, null, null, null);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only icons and the adapter's mode change here; the choice is stored in fields when the
        // dialog's confirm button is pressed.
        switch (group.getId()) {
            case R.id.but_type_radiogroup:
                switch (checkedId) {
                    case R.id.radio_buyout:
                        if(stagingAdp!=null){
                            // Choosing buyout clears the adapter's selected plan and turns off row
                            // selection; choosing installments turns it back on with no plan
                            // picked.
                            stagingAdp.setMoney_id("");
                            stagingAdp.setIsstagingpay(false);
                            stagingAdp.notifyDataSetChanged();
                        }
                        SetRadioIcon(buy_type_radiogroup, 0);
                        break;
                    case R.id.radio_staging:
                        if(stagingAdp!=null){
                            stagingAdp.setIsstagingpay(true);
                            stagingAdp.notifyDataSetChanged();
                        }
                        SetRadioIcon(buy_type_radiogroup, 1);
                        break;

                }
                break;
            case R.id.distribution_radiogroup:
                switch (checkedId) {
                    case R.id.radio_delivery:
                        SetRadioIcon(distribution_radiogroup, 0);
                        break;
                    case R.id.radio_pick:
                        SetRadioIcon(distribution_radiogroup, 1);
                        break;

                }
                break;
            case R.id.invoice_radiogroup:
                switch (checkedId) {
                    case R.id.radio_enterprise:
                        SetHorizontalRadioIcon(invoice_radiogroup, 1);
                        break;
                    case R.id.radio_personage:
                        SetHorizontalRadioIcon(invoice_radiogroup, 0);
                        break;

                }
                break;
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_buy_complete:
                // A buyout is confirmed at once. Installments need a plan chosen in the adapter;
                // without one a toast appears and the dialog stays open. The label is refreshed
                // either way, and stays unchanged when the check fails.
                switch (buy_type_radiogroup.getCheckedRadioButtonId()) {
                    case R.id.radio_buyout:
                        dialog.dismiss();
                        curbuytype="买断";
                        break;
                    case R.id.radio_staging://分期
                        String select_money_id = stagingAdp.getMoney_id();
                        if(TextUtils.isEmpty(select_money_id)){
                            T.show(this,"请选择分期期数");
                        }else{
                            dialog.dismiss();
                            money_id = select_money_id;
                            curbuytype="分期付款";
                        }
                        break;
                }
                tv_buytype.setText(curbuytype);
                break;
            case R.id.img_close:
                // Closes the current dialog without saving anything from it.
                dialog.dismiss();
                break;
            case R.id.btn_distrbution_complete:
                // Copies the checked delivery option into curdeliver and the label.
                dialog.dismiss();
                switch (distribution_radiogroup.getCheckedRadioButtonId()) {
                    case R.id.radio_delivery:
                        curdeliver = "送货上门";
                        break;
                    case R.id.radio_pick:
                        curdeliver = "上门自提";
                        break;
                }
                tv_deliver.setText(curdeliver);
                break;
            case R.id.btn_invoice_complete:
                // Stores the checked invoice type, then setinvoicedata copies all six text fields
                // into invoiceEty.
                dialog.dismiss();
                switch (invoice_radiogroup.getCheckedRadioButtonId()) {
                    case R.id.radio_enterprise:
                        invoiceEty.setType("企业");
                        tv_invoice.setText(invoiceEty.getType());
                        break;
                    case R.id.radio_personage:
                        invoiceEty.setType("个人");
                        tv_invoice.setText(invoiceEty.getType());
                        break;
                }
                setinvoicedata();
                break;
        }
    }

    /**
     * 设置发票数据
     */
    private void setinvoicedata() {
        // Each value is trimmed, so text made only of spaces is stored as empty and fails the name
        // and tax-number checks in SubmitOrder.
        invoiceEty.setAddress(edt_address.getText().toString().trim()) ;
        invoiceEty.setBank(  edt_bank.getText().toString().trim());
        invoiceEty.setMumber(  edt_mumber.getText().toString().trim());
        invoiceEty.setNum(   edt_identifynumber.getText().toString().trim());
        invoiceEty.setPhone(    edt_phone.getText().toString().trim());
        invoiceEty.setUnit(   edt_unit.getText().toString().trim());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; a result is used only when it carries a non-empty
        // address extra.
        switch (requestCode){
            case ADDRESS:
                if(data!=null&&!TextUtils.isEmpty(data.getStringExtra("address"))){
                    // The extra is JSON of the picker's address type, copied field by field into
                    // the confirm screen's address type because the two classes differ.
                    ShippingAddressEty.AddressBean  address= new Gson().fromJson(data.getStringExtra("address"), ShippingAddressEty.AddressBean.class);
                    ConfirmOrderEty.AddressBean addressBean=new ConfirmOrderEty.AddressBean();
                    addressBean.setUser_id(address.getUser_id());
                    addressBean.setAddress_detail(address.getAddress_detail());
                    addressBean.setAddress_id(address.getAddress_id());
                    addressBean.setAddress_people(address.getAddress_people());
                    addressBean.setAddress_phone(address.getAddress_phone());
                    addressBean.setAddress_province(address.getAddress_province());
                    addressBean.setStatus(address.getStatus());
                    // Without loaded order data only the chosen address is shown; SubmitOrder
                    // still refuses the order.
                    if(confirmOrderEty!=null){
                        confirmOrderEty.setAddress(addressBean);
                    }
                    initaddressdata(addressBean);
                }break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this screen from the application's activity stack, pairing the push in onCreate.
        MyApplicaction.getController().getActivityManager().popActivity(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A row tap records that plan's repay id in the adapter only while installment mode is on;
        // in buyout mode taps are ignored.
        switch (parent.getId()){
            case    R.id.lv_staging:
                    ConfirmOrderEty.RepayBean repayBean = (ConfirmOrderEty.RepayBean) parent.getItemAtPosition(position);
                    StagingAdp stagingAdp=(StagingAdp)parent.getAdapter();
                    if(stagingAdp.isstagingpay()){
                        stagingAdp.setMoney_id(String.valueOf(repayBean.getRepay_money_id()));
                        stagingAdp.notifyDataSetChanged();
                    }
                break;
        }
    }
}
