/*
 * Address management screen: it loads the user's shipping addresses into a pull-to-refresh
 * RecyclerView and lets each row be edited, deleted or made the default. A refresh runs
 * automatically 100 ms after creation, and again after an add or edit screen returns data. The
 * refresh GETs the list with the token, parses it with Gson into shippingAddressEty and rebuilds
 * the adapter. Delete and set-default both POST to the ADDADDRESS endpoint through sendRequest,
 * then patch shippingAddressEty in place instead of reloading. del_position and default_position
 * carry the row index from the click to the response handler.
 */
package com.cyvolia.rider.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvolia.rider.MyApplicaction;
import com.cyvolia.rider.common.InterfaceCom;
import com.cyvolia.rider.R;
import com.cyvolia.rider.adapter.MyShippingAddressAdp;
import com.cyvolia.rider.dialog.ProgressDialog;
import com.cyvolia.rider.dialog.PromptDialog;
import com.cyvolia.rider.entity.EditAddressEty;
import com.cyvolia.rider.entity.ShippingAddressEty;
import com.cyvolia.rider.ptr.PtrClassicFrameLayout;
import com.cyvolia.rider.ptr.PtrDefaultHandler;
import com.cyvolia.rider.ptr.PtrFrameLayout;
import com.cyvolia.rider.ptr.PtrHandler;
import com.cyvolia.rider.utils.SetState;
import com.cyvolia.rider.utils.T;
import com.cyvolia.rider.views.RecyclerViewForEmpty;
import com.cyvolia.rider.views.SpacesItemDecoration;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ShippingAddressAty extends AppCompatActivity implements PtrHandler,
        MyShippingAddressAdp.OnRecyclerViewListener, PromptDialog.MenuDialogListener {

    @ViewInject(R.id.tv_titlebar_name)
    private TextView tv_titlebar_name;
    @ViewInject(R.id.tv_right_btn)
    private TextView tv_right_btn;
    @ViewInject(R.id.recyclerview)
    private RecyclerViewForEmpty recyclerview;
    @ViewInject(R.id.ultra_ptr_frame)
    private PtrClassicFrameLayout ultra_ptr_frame;
    @ViewInject(R.id.empty)
    private LinearLayout empty;
    private ProgressDialog progressDialog;
    /**
     * True when the caller wants a picked address returned through setResult; it defaults to false
     * when the extra is absent.
     */
    private boolean isback;
    /**
     * One request code is shared by the add and edit screens, so onActivityResult reloads after
     * either.
     */
    private static final int ADDRESS = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_address_aty);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SetState.setTranslucentStatus(this, 0);
        }
        MyApplicaction.getController().getActivityManager().pushActivity(ShippingAddressAty.this);
        x.view().inject(this);
        initview();
    }

    private void initview() {
        isback = getIntent().getBooleanExtra("isback", false);
        tv_titlebar_name.setText("地址管理");
        tv_right_btn.setText("新增地址");
        tv_right_btn.setVisibility(View.VISIBLE);
        //设置下拉刷新
        ultra_ptr_frame.setPtrHandler(this);
        //设置列表空的时候显示空的布局
        recyclerview.setEmptyView(empty);
        //设置成列表模式
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        //设置item之间的间隔
        recyclerview.addItemDecoration(new SpacesItemDecoration(ShippingAddressAty.this, 1));
        // Posted with a 100 ms delay rather than called directly, so autoRefresh runs after
        // onCreate returns. The refresh reaches GetShipAddressList through onRefreshBegin.
        ultra_ptr_frame.postDelayed(new Runnable() {
            @Override
            public void run() {
                ultra_ptr_frame.autoRefresh();
            }
        }, 100);
    }

    @Event(value = {R.id.img_left_btn, R.id.tv_right_btn}, type = View.OnClickListener.class)
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.img_left_btn:
                finish();
                break;
            case R.id.tv_right_btn:
                Intent intent = new Intent();
                intent.setClass(this, AddShippingAddressAty.class);
                // Started for result, so the list reloads when the add screen sends back data.
                startActivityForResult(intent, ADDRESS);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pull-down is allowed only when the list content can be pulled, judged by the library's
        // default check.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        GetShipAddressList();
    }

    private void GetShipAddressList() {
        String token = MyApplicaction.getController().getToken();
        RequestParams params = new RequestParams(InterfaceCom.SHIPADDRESSLIST);
        params.addQueryStringParameter("token", token);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("收货地址", result);
                // Each callback checks isRefreshing before refreshComplete. Success, error and
                // cancel can all end the refresh, and onFinished runs after them, so the check
                // stops the refresh from being completed twice.
                if (ultra_ptr_frame.isRefreshing()) {
                    ultra_ptr_frame.refreshComplete();
                }
                // Gson fills the whole ShippingAddressEty. The adapter and every later row action
                // index into its address list.
                shippingAddressEty = new Gson().fromJson(result, ShippingAddressEty.class);
                processaddress();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ultra_ptr_frame.isRefreshing()) {
                    ultra_ptr_frame.refreshComplete();
                }
                T.show(ShippingAddressAty.this, getString(R.string.fail));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                if (ultra_ptr_frame.isRefreshing()) {
                    ultra_ptr_frame.refreshComplete();
                }
            }

            @Override
            public void onFinished() {
                if (ultra_ptr_frame.isRefreshing()) {
                    ultra_ptr_frame.refreshComplete();
                }
            }
        });
    }

    private MyShippingAddressAdp myShippingAddressAdp;
    private ShippingAddressEty shippingAddressEty;

    private void processaddress() {
        // A response counts as success only when res equals 1. Otherwise the server message is
        // shown and the current adapter is left unchanged.
        if (shippingAddressEty == null || 1 != shippingAddressEty.getRes()) {
            if (shippingAddressEty != null) {
                T.show(ShippingAddressAty.this, shippingAddressEty.getMsg());
            }
            return;
        }
        // A new adapter is created on every successful load, so myShippingAddressAdp stays null
        // until the first success.
        myShippingAddressAdp = new MyShippingAddressAdp(ShippingAddressAty.this, shippingAddressEty);
        myShippingAddressAdp.setOnRecyclerViewListener(this);
        recyclerview.setAdapter(myShippingAddressAdp);
    }

    @Override
    public void onItemClick(View view, int position) {
        // A tap does something only in pick mode: the chosen address is turned into JSON under
        // "address" and returned with RESULT_OK.
        if (isback == true) {
            ShippingAddressEty.AddressBean addressBean = shippingAddressEty.getAddress().get(position);
            Intent intent = new Intent();
            intent.putExtra("address", new Gson().toJson(addressBean));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void OnitemEdit(int position) {
        // The row goes to the detail screen as JSON. Request code ADDRESS makes onActivityResult
        // reload the list if that screen returns data.
        ShippingAddressEty.AddressBean addressBean = shippingAddressEty.getAddress().get(position);
        Intent intent = new Intent();
        intent.putExtra("address", new Gson().toJson(addressBean));
        intent.setClass(this, ShippingAddressDetailsAty.class);
        startActivityForResult(intent, ADDRESS);
    }

    @Override
    public void OnitemDelect(int position) {
        // The dialog callbacks carry no position, so the row index is stored here for
        // DelectShipAddress to read on confirm.
        del_position = position;
        promptDialog = PromptDialog.newInstance("确定删除该地址吗?", "取消", "删除");
        promptDialog.Setistener(ShippingAddressAty.this);
        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        promptDialog.show(ft, "df");
    }

    private int default_position;

    @Override
    public void OnitemDefault(int position) {
        ShippingAddressEty.AddressBean addressBean = shippingAddressEty.getAddress().get(position);
        // Status "1" marks the current default, so tapping that row again sends no request.
        if (TextUtils.equals("1", addressBean.getStatus())) {
            return;
        }
        default_position = position;
        RequestParams update_params = new RequestParams(InterfaceCom.ADDADDRESS);
        String token = MyApplicaction.getController().getToken();
        update_params.addBodyParameter("id", String.valueOf(addressBean.getAddress_id()));
        update_params.addBodyParameter("status", "1");
        update_params.addBodyParameter("token", token);
        // false tells processedit to rewrite the statuses rather than remove a row.
        sendRequest(update_params, false);
    }

    private int del_position;
    private PromptDialog promptDialog;

    @Override
    public void LiftButtonClick() {
        // Cancel only closes the delete dialog; del_position stays set but unused.
        promptDialog.dismiss();
    }

    @Override
    public void RightButtonClick() {
        promptDialog.dismiss();
        DelectShipAddress();
    }

    private void DelectShipAddress() {
        // The address id is looked up when the delete is confirmed, using del_position. The
        // request posts id and del=1, and true makes processedit remove the row locally.
        int del_id = shippingAddressEty.getAddress().get(del_position).getAddress_id();
        RequestParams del_params = new RequestParams(InterfaceCom.ADDADDRESS);
        del_params.addBodyParameter("id", String.valueOf(del_id));
        del_params.addBodyParameter("del", "1");
        sendRequest(del_params, true);
    }

    private void sendRequest(RequestParams params, final boolean isdelect) {
        // A new ProgressDialog is created for each request. onFinished also dismisses it after
        // success, error or cancel.
        progressDialog = new ProgressDialog();
        progressDialog.ShowDialog(ShippingAddressAty.this, "请稍后!");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                progressDialog.DisMiss();
                editAddressEty = new Gson().fromJson(result, EditAddressEty.class);
                processedit(editAddressEty, isdelect);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progressDialog.DisMiss();
                T.show(ShippingAddressAty.this, getString(R.string.fail));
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

    private EditAddressEty editAddressEty;

    private void processedit(EditAddressEty editAddressEty, boolean isdelect) {
        // Uses the same res == 1 success rule as the list load; a failure leaves the local list
        // untouched.
        if (editAddressEty == null || 1 != editAddressEty.getRes()) {
            if (editAddressEty != null) {
                T.show(ShippingAddressAty.this, editAddressEty.getMsg());
            }
            return;
        }
        if (isdelect) {
            // Removes the row by index in the local list instead of reloading from the server.
            shippingAddressEty.getAddress().remove(del_position);
        } else {
            for (int i = 0; i < shippingAddressEty.getAddress().size(); i++) {
                // Example: with three rows and default_position 1, the statuses become "0", "1",
                // "0", so exactly one row is marked as default.
                shippingAddressEty.getAddress().get(i).setStatus(default_position == i ? "1" : "0");
            }
        }
        // One adapter refresh covers both the removal and the status rewrite.
        myShippingAddressAdp.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ADDRESS://收货地址
                // The list reloads only when the child returned an Intent. Backing out without
                // setResult gives null data, so the reload is skipped; resultCode plays no part in
                // the decision.
                if (data != null) {
                    ultra_ptr_frame.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ultra_ptr_frame.autoRefresh();
                        }
                    }, 100);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with pushActivity in onCreate, so the activity manager no longer holds this
        // screen.
        MyApplicaction.getController().getActivityManager().popActivity(ShippingAddressAty.this);
    }
}
