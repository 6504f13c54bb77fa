/*
 * Lists the vehicles bound to the user in a pull-to-refresh list, and either opens a vehicle's
 * details or returns its IMEI to the caller, depending on the "isinfo" extra. A delayed
 * autoRefresh leads to onRefreshBegin, which resets curpage and calls GetBindingVehicles with
 * REFRESH. The response goes to processdata, which ends the refresh and, on code "1", replaces
 * showdata and builds a new adapter. The status argument chooses between refresh handling and
 * load-more handling in every callback, and load-more appends to showdata and notifies the
 * existing adapter. The right title-bar button opens the binding screen under BINDING, and any
 * non-null result from that screen or from the details screen reloads the list.
 */
package com.cyvolia.rider.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvolia.rider.MyApplicaction;
import com.cyvolia.rider.common.InterfaceCom;
import com.cyvolia.rider.R;
import com.cyvolia.rider.adapter.MyVehiclesAdp;
import com.cyvolia.rider.entity.VehiclesEty;
import com.cyvolia.rider.ptr.PtrClassicFrameLayout;
import com.cyvolia.rider.ptr.PtrDefaultHandler;
import com.cyvolia.rider.ptr.PtrFrameLayout;
import com.cyvolia.rider.ptr.PtrHandler;
import com.cyvolia.rider.utils.SetState;
import com.cyvolia.rider.views.RecyclerViewForEmpty;
import com.cyvolia.rider.views.SpacesItemDecoration;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的车辆
 */

public class MyVehiclesAty extends AppCompatActivity implements PtrHandler, MyVehiclesAdp.OnRecyclerViewListener {
    @ViewInject(R.id.ultra_ptr_frame)
    private PtrClassicFrameLayout ultra_ptr_frame;
    @ViewInject(R.id.recyclerview)
    private RecyclerViewForEmpty recyclerview;
    @ViewInject(R.id.tv_titlebar_name)
    private TextView tv_titlebar_name;
    @ViewInject(R.id.tv_right_btn)
    private TextView tv_right_btn;
    @ViewInject(R.id.empty)
    private LinearLayout empty;
    @ViewInject(R.id.img_hint)
    private ImageView img_hint;
    /**
     * Status values passed through GetBindingVehicles to processdata to choose between replace
     * handling and append handling.
     */
    private static final int REFRESH = 0;
    private static final int LOADMORE = 1;
    /**
     * Request code shared by the binding screen and the details screen; onActivityResult reloads
     * on it.
     */
    private static final int BINDING = 100;
    /**
     * Reset to 1 on each refresh and incremented after each response with code "1".
     */
    private int curpage = 1;
    private MyVehiclesAdp myvehiclesAdp;
    /**
     * Starts as an empty model, so it is never null before the first load; it is replaced on
     * refresh and appended to on load more.
     */
    private VehiclesEty showdata = new VehiclesEty();
    /**
     * Read once from the launching intent and false when absent. When true, a tap opens details;
     * when false, the screen acts as a picker.
     */
    private boolean isinfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_vehicles_aty);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SetState.setTranslucentStatus(this, 0);
        }
        MyApplicaction.getController().getActivityManager().pushActivity(this);
        x.view().inject(this);
        initview();

    }

    private void initview() {

        isinfo = getIntent().getBooleanExtra("isinfo", false);
        img_hint.setImageResource(R.mipmap.ic_emptyview_vehicles);
        tv_titlebar_name.setText("车辆详情");
        ultra_ptr_frame.setPtrHandler(this);
        // The right button is hidden by default in the shared title bar and is shown here as the
        // add button.
        tv_right_btn.setVisibility(View.VISIBLE);
        tv_right_btn.setText("添加");
        recyclerview.setEmptyView(empty);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.addItemDecoration(new SpacesItemDecoration(this, 1));
        ultra_ptr_frame.postDelayed(new Runnable() {
            @Override
            public void run() {
                ultra_ptr_frame.autoRefresh();
            }
        }, 100);

    }

    @Event(type = View.OnClickListener.class, value = {R.id.img_left_btn, R.id.tv_right_btn})
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.img_left_btn:
                finish();
                break;
            case R.id.tv_right_btn:
                Intent intent = new Intent();
                intent.setClass(this, BindingVehicleAty.class);
                startActivityForResult(intent, BINDING);
                break;
        }
    }


    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);

    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        curpage = 1;
        GetBindingVehicles(REFRESH);
    }

    private void GetBindingVehicles(final int status) {
        String token = MyApplicaction.getController().getToken();
        RequestParams params = new RequestParams(InterfaceCom.MYCAR);
        params.setCacheMaxAge(100);
        params.addQueryStringParameter("token", token);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("我的车辆", result);
                VehiclesEty vehiclesEty = new Gson().fromJson(result, VehiclesEty.class);
                processdata(vehiclesEty, status);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // The load-more branch uses myvehiclesAdp, which is assigned only by a refresh
                // that ends in processdata with code "1".
                if (status == REFRESH) {
                    ultra_ptr_frame.refreshComplete();
                } else {
                    myvehiclesAdp.showLoadError();
                }
            }

            @Override
            public void onCancelled(CancelledException e) {
                if (status == REFRESH) {
                    ultra_ptr_frame.refreshComplete();
                } else {
                    myvehiclesAdp.disableLoadMore();
                }
            }

            // Nothing to do here, because the other callbacks already end the refresh or the
            // load-more state themselves.
            @Override
            public void onFinished() {
            }
        });
    }

    private void processdata(VehiclesEty vehiclesEty, int status) {
        if (status == REFRESH) {
            // The pull header is ended before the code check, so it stops even when the server
            // reports failure.
            ultra_ptr_frame.refreshComplete();
        } else {
            // For load more, a page of fewer than 10 items calls showLoadComplete (for example, 7
            // items), and 10 or more calls disableLoadMore.
            if (vehiclesEty.getInfo().size() < 10) {
                myvehiclesAdp.showLoadComplete();

            } else {
                myvehiclesAdp.disableLoadMore();
            }

        }
        // Any code other than "1" leaves the list unchanged and shows no message.
        if (TextUtils.equals("1", vehiclesEty.getCode())) {
            curpage++;

            if (status == REFRESH) {
                // The adapter is built over showdata, so the append branch's addAll into the same
                // object appears after notifyDataSetChanged.
                showdata = vehiclesEty;
                myvehiclesAdp = new MyVehiclesAdp(this, showdata);
                myvehiclesAdp.setOnRecyclerViewListener(this);
                recyclerview.setAdapter(myvehiclesAdp);
            } else {
                showdata.getInfo().addAll(vehiclesEty.getInfo());
                myvehiclesAdp.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void onItemClick(View view, int position) {
        VehiclesEty.InfoBean infoBean = showdata.getInfo().get(position);
        Intent intent = new Intent();
        // The IMEI is attached in both modes: details reads it, and a picker caller receives it.
        intent.putExtra("imei", infoBean.getBinding_imei());
        if (isinfo) {
            intent.setClass(this, VehicleDetailsAty.class);
            // Started for a result under BINDING, so returning from details with data reloads the
            // list.
            startActivityForResult(intent, BINDING);
        } else {
            // In picker mode, the IMEI is handed back with RESULT_OK and this screen closes.
            setResult(RESULT_OK, intent);
            finish();
        }


    }

    @Override
    public void startloadmore() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case BINDING:
                // Reloads only on non-null data, using the same delayed autoRefresh as initview.
                if (data != null) {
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
