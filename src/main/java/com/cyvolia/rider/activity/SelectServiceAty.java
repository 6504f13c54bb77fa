/*
 * Lets the user choose one or more services of a shop, add an extra amount, and continue to
 * payment. The shop id comes from the starting intent, GetServiceList fetches that shop's
 * services, and processservicelist binds them to the list. Row taps toggle each service's isselect
 * flag in the shared serviceListEty data. The next button checks for a login token and gathers the
 * flagged services. It folds them and the typed amount into a SelectServiceInfoEty, then starts
 * ConfirmPayAty with it as JSON plus the shop id.
 */
package com.cyvolia.rider.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvolia.rider.MyApplicaction;
import com.cyvolia.rider.common.InterfaceCom;
import com.cyvolia.rider.R;
import com.cyvolia.rider.adapter.SelectServiceAdp;
import com.cyvolia.rider.dialog.ProgressDialog;
import com.cyvolia.rider.entity.SelectServiceInfoEty;
import com.cyvolia.rider.entity.ServiceListEty;
import com.cyvolia.rider.utils.InputMoney;
import com.cyvolia.rider.utils.MoneyUtil;
import com.cyvolia.rider.utils.SetState;
import com.cyvolia.rider.utils.T;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SelectServiceAty extends AppCompatActivity implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.lv_service)
    private ListView lv_service;
    @ViewInject(R.id.edt_money)
    private EditText edt_money;
    @ViewInject(R.id.tv_titlebar_name)
    private TextView tv_titlebar_name;

    private ProgressDialog progressDialog;
    private SelectServiceAdp selectServiceAdp;
    /**
     * Parsed service reply; its info list holds the selection flags that row taps change and
     * GetSelectSetvice reads.
     */
    private ServiceListEty serviceListEty;
    /**
     * Shop id from the starting intent; it is sent in the query and forwarded to ConfirmPayAty.
     */
    private String shop_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_service_aty);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SetState.setTranslucentStatus(this, 0);
        }
        MyApplicaction.getController().getActivityManager().pushActivity(this);
        x.view().inject(this);
        initview();
    }

    private void initview() {
        // InputMoney filters what can be typed into the extra-amount field.
        InputFilter[] filters = {new InputMoney()};
        edt_money.setFilters(filters);
        shop_id = getIntent().getStringExtra("shop_id");
        tv_titlebar_name.setText("选择服务");
        lv_service.setOnItemClickListener(this);
        GetServiceList();
    }


    /**
     * 获取服务列表
     */
    private void GetServiceList() {
        RequestParams params = new RequestParams(InterfaceCom.SERVICEINFO);
        params.addQueryStringParameter("shop_id", shop_id);

        progressDialog = new ProgressDialog();
        progressDialog.ShowDialog(this, "正在加载中");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e("服务列表", s);
                // Gson returns null for an empty body, and processservicelist then shows nothing.
                serviceListEty = new Gson().fromJson(s, ServiceListEty.class);
                // The dialog stays open here and is dismissed in onFinished.
                processservicelist();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                progressDialog.DisMiss();
                T.show(SelectServiceAty.this, getString(R.string.fail));
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                progressDialog.DisMiss();
            }

            @Override
            public void onFinished() {
                progressDialog.DisMiss();
            }
        });
    }

    private void processservicelist() {
        // Success is the string code "1"; any other code only shows the server's msg and leaves
        // the list unchanged.
        if (serviceListEty != null && TextUtils.equals("1", serviceListEty.getCode())) {
            selectServiceAdp = new SelectServiceAdp(this, serviceListEty);
            lv_service.setAdapter(selectServiceAdp);
        } else if (serviceListEty != null) {
            T.show(this, serviceListEty.getMsg());
        }
    }

    @Event(type = View.OnClickListener.class, value = {R.id.img_left_btn, R.id.btn_next})
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.img_left_btn:
                finish();
                break;
            case R.id.btn_next:
                // Without a token, IsLogin opens the login screen and nothing else happens, so the
                // user must tap next again after logging in.
                if (IsLogin()) {
                    List<ServiceListEty.InfoBean> service = GetSelectSetvice();
                    // Going on with no service selected is refused, even if an extra amount was
                    // typed.
                    if (service.size() > 0) {
                        SelectServiceInfoEty selectServiceInfoEty = GetSelectServiceInfo(service);

                        Intent intent = new Intent();
                        intent.putExtra("service_info", new Gson().toJson(selectServiceInfoEty));
                        intent.putExtra("shop_id", shop_id);
                        intent.setClass(this, ConfirmPayAty.class);
                        startActivity(intent);
                    } else {
                        T.show(this, "请选择需要的服务");
                    }
                }
                break;
        }
    }

    private boolean IsLogin() {
        boolean islogin = false;
        String token = MyApplicaction.getController().getToken();
        if (TextUtils.isEmpty(token)) {
            Intent intent = new Intent();
            intent.setClass(this, LoginAty.class);
            startActivity(intent);
        } else {
            islogin = true;
        }
        return islogin;
    }

    //生成下单需要的参数：服务id、总金额和其他金额
    private SelectServiceInfoEty GetSelectServiceInfo(List<ServiceListEty.InfoBean> service) {
        SelectServiceInfoEty selectServiceInfoEty = new SelectServiceInfoEty();
        // Service ids are joined with commas in list order; for example, ids 3 and 7 give "3,7".
        // The emptiness check keeps the first id free of a leading comma.
        StringBuilder builder_typeid = new StringBuilder();
        // The total starts at "0", and each service price is added to it as a string through
        // MoneyUtil.moneyAdd.
        String money = "0";
        for (ServiceListEty.InfoBean infoBean : service) {
            money = MoneyUtil.moneyAdd(money, infoBean.getService_price());
            if (TextUtils.isEmpty(builder_typeid.toString())) {
                builder_typeid.append(String.valueOf(infoBean.getService_id()));
            } else {
                builder_typeid.append(",").append(String.valueOf(infoBean.getService_id()));
            }
        }
        String edtmoney = edt_money.getText().toString().trim();
        // An empty extra field counts as "0" in the total, but Others_money is still set to the
        // raw text, which can be an empty string.
        money = MoneyUtil.moneyAdd(money, TextUtils.isEmpty(edtmoney) ? "0" : edtmoney);
        selectServiceInfoEty.setService_typeid(builder_typeid.toString());
        selectServiceInfoEty.setMoney(money);
        selectServiceInfoEty.setOthers_money(edtmoney);
        return selectServiceInfoEty;
    }

    /**
     * Never returns null: with no reply, no info list or nothing flagged, it returns an empty
     * list, which the next button treats as no selection.
     */
    private List<ServiceListEty.InfoBean> GetSelectSetvice() {
        List<ServiceListEty.InfoBean> selectdata = new ArrayList<>();
        if (serviceListEty != null && serviceListEty.getInfo() != null) {
            List<ServiceListEty.InfoBean> data = serviceListEty.getInfo();
            for (int i = 0; i < data.size(); i++) {
                ServiceListEty.InfoBean infoBean = data.get(i);
                if (infoBean.isselect()) {
                    selectdata.add(infoBean);
                }
            }
        }
        return selectdata;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's item is read through the adapter, then the flag is flipped on serviceListEty's
        // info entry at the same position; notifyDataSetChanged redraws the rows with the new
        // state.
        ServiceListEty.InfoBean infoBean = (ServiceListEty.InfoBean) parent.getItemAtPosition(position);
        boolean isselect = infoBean.isselect();
        serviceListEty.getInfo().get(position).setIsselect(!isselect);
        selectServiceAdp.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplicaction.getController().getActivityManager().popActivity(this);
    }
}
