/*
 * Shows the repayment plan of one installment order and lets the rider pay a single instalment.
 * initview reads the order id from the launching intent and starts GetOrderDetails, which a pull
 * refresh also calls. Its callbacks end the refresh or the dialog and pass the parsed reply to
 * processstagingorder. The adapter reports a pay request through returnmoney, which opens
 * StagingPayAty for a result with request code RETURNMONEY. When that screen returns any data,
 * onActivityResult triggers an automatic refresh so the plan is reloaded.
 */
package com.cyvolia.rider.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvolia.rider.MyApplicaction;
import com.cyvolia.rider.common.InterfaceCom;
import com.cyvolia.rider.R;
import com.cyvolia.rider.adapter.StagingOrderDetailsAdp;
import com.cyvolia.rider.dialog.ProgressDialog;
import com.cyvolia.rider.entity.StagingOrderDetailsEty;
import com.cyvolia.rider.ptr.PtrClassicFrameLayout;
import com.cyvolia.rider.ptr.PtrDefaultHandler;
import com.cyvolia.rider.ptr.PtrFrameLayout;
import com.cyvolia.rider.ptr.PtrHandler;
import com.cyvolia.rider.utils.SetState;
import com.cyvolia.rider.utils.T;
import com.cyvolia.rider.views.FullyLinearLayoutManager;
import com.cyvolia.rider.views.RecyclerViewForEmpty;
import com.cyvolia.rider.views.SpacesItemDecoration;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyStagingOrderDetailsAty extends AppCompatActivity implements PtrHandler, StagingOrderDetailsAdp.OnRecyclerViewListener {
    @ViewInject(R.id.recyclerview)
    private RecyclerViewForEmpty recyclerview;
    @ViewInject(R.id.tv_titlebar_name)
    private TextView tv_titlebar_name;
    @ViewInject(R.id.ultra_ptr_frame)
    private PtrClassicFrameLayout ultra_ptr_frame;
    private ProgressDialog progressDialog;
    private StagingOrderDetailsAdp stagingOrderAdp;
    private StagingOrderDetailsEty stagingOrderDetailsEty;
    private StagingOrderDetailsEty showdata;
    /**
     * Taken from the "orderid" string extra; MyStagingOrderListAty fills it with the order id of
     * the tapped row.
     */
    private String orderid;
    /**
     * Request code that onActivityResult matches to recognise the return from StagingPayAty.
     */
    private static final int RETURNMONEY = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_staging_orderdetails_aty);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SetState.setTranslucentStatus(this, 0);
        }
        MyApplicaction.getController().getActivityManager().pushActivity(this);
        x.view().inject(this);
        initview();
    }

    private void initview() {
        orderid = getIntent().getStringExtra("orderid");
        ultra_ptr_frame.setPtrHandler(this);
        tv_titlebar_name.setText("分期详情");
        recyclerview.setLayoutManager(new FullyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerview.addItemDecoration(new SpacesItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerview.setNestedScrollingEnabled(false);
        GetOrderDetails();
    }

    private void GetOrderDetails() {
        // Only the order id is sent; unlike the list screen, no token is added to this request.
        RequestParams params = new RequestParams(InterfaceCom.STAGINGDETAILS);
        params.addQueryStringParameter("orderid", orderid);

        // During a pull refresh the header is the indicator, so no dialog is made; the field then
        // still holds the dialog of the last non-refresh load, and each callback below dismisses
        // that one.
        if (!ultra_ptr_frame.isRefreshing()) {
            progressDialog = new ProgressDialog();
            progressDialog.ShowDialog(this, "请稍后!");
        }

        // Each callback ends the refresh header if it is showing and then dismisses the dialog;
        // onFinished repeats this after the other three, and the isRefreshing check stops
        // refreshComplete from being called once the header has already ended.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The indicators close before parsing, so the screen is usable again whatever
                // processstagingorder then decides.
                if (ultra_ptr_frame.isRefreshing()) {
                    ultra_ptr_frame.refreshComplete();
                }

                progressDialog.DisMiss();
                Log.e("分期详情", result);
                stagingOrderDetailsEty = new Gson().fromJson(result, StagingOrderDetailsEty.class);
                processstagingorder();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (ultra_ptr_frame.isRefreshing()) {
                    ultra_ptr_frame.refreshComplete();
                }

                progressDialog.DisMiss();

                // Only the error path toasts; a cancelled request closes the indicators silently.
                T.show(MyStagingOrderDetailsAty.this, getString(R.string.fail));
            }

            @Override
            public void onCancelled(CancelledException e) {

                if (ultra_ptr_frame.isRefreshing()) {
                    ultra_ptr_frame.refreshComplete();
                }

                progressDialog.DisMiss();
            }

            @Override
            public void onFinished() {
                if (ultra_ptr_frame.isRefreshing()) {
                    ultra_ptr_frame.refreshComplete();
                }
                progressDialog.DisMiss();
            }
        });
    }

    private void processstagingorder() {
        // Only res 1 installs data, with a new adapter each time. Other values show the server
        // message and keep the current rows and showdata, the details they were built from.
        if (null != stagingOrderDetailsEty && 1 == stagingOrderDetailsEty.getRes()) {
            showdata = stagingOrderDetailsEty;
            stagingOrderAdp = new StagingOrderDetailsAdp(this, showdata);
            stagingOrderAdp.setOnRecyclerViewListener(this);
            recyclerview.setAdapter(stagingOrderAdp);
        } else if (null != stagingOrderDetailsEty) {
            T.show(this, stagingOrderDetailsEty.getMsg());
        }
    }

    @Event(
            value = {
                    R.id.img_left_btn
            }, type = View.OnClickListener.class
    )
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.img_left_btn:
                finish();
                break;
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Called both on a manual pull and by the autoRefresh posted in onActivityResult.
        GetOrderDetails();
    }

    @Override
    public void startloadmore() {

    }

    @Override
    public void returnmoney(int position) {
        // position is used directly as an index into the shown plan, and the selected row supplies
        // all the payment extras.
        StagingOrderDetailsEty.PlanBean planBean = showdata.getPlan().get(position);
        Intent intent = new Intent();
        intent.setClass(this, StagingPayAty.class);
        // Four extras pass the chosen instalment to StagingPayAty; the plan id is converted to a
        // String, while the other three keep their getter types.
        intent.putExtra("ordersyn", planBean.getRepay_plan_ordersyn());
        intent.putExtra("price", planBean.getRepay_money());
        intent.putExtra("overduemoney", planBean.getRepay_plan_fine());
        intent.putExtra("planid", String.valueOf(planBean.getRepay_plan_id()));
        startActivityForResult(intent, RETURNMONEY);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RETURNMONEY:
                // Any non-null data counts, whatever the result code; a null intent, as when the
                // pay screen finishes without setting a result, skips the reload.
                if (null != data) {
                    // The refresh is posted to run 100 ms later on the frame's view queue instead
                    // of being started inside this callback.
                    ultra_ptr_frame.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ultra_ptr_frame.autoRefresh();
                        }
                    }, 100);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplicaction.getController().getActivityManager().popActivity(this);
    }

}
