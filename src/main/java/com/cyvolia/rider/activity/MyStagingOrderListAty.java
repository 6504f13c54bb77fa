/*
 * Lists the rider's installment orders ten at a time, with pull-to-refresh and adapter-driven load
 * more, and opens MyStagingOrderDetailsAty for a tapped row. The first load and every refresh go
 * through GetStagingOrder with REFRESH and curpage set to 1. The adapter's startloadmore callback
 * sends LOADMORE for the current curpage. processdata closes the indicator that request used, then
 * either replaces showdata and builds a new adapter, or appends the new page to showdata. curpage
 * advances only after a reply with res 1, so a failed page is requested again on the next load
 * more.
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
import com.cyvolia.rider.common.AppContext;
import com.cyvolia.rider.common.InterfaceCom;
import com.cyvolia.rider.R;
import com.cyvolia.rider.adapter.StagingOrderListAdp;
import com.cyvolia.rider.dialog.ProgressDialog;
import com.cyvolia.rider.entity.StagingOrderListEty;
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

public class MyStagingOrderListAty extends AppCompatActivity implements PtrHandler, StagingOrderListAdp.OnRecyclerViewListener {
    @ViewInject(R.id.recyclerview)
    private RecyclerViewForEmpty recyclerview;
    @ViewInject(R.id.tv_titlebar_name)
    private TextView tv_titlebar_name;
    @ViewInject(R.id.ultra_ptr_frame)
    private PtrClassicFrameLayout ultra_ptr_frame;
    private ProgressDialog progressDialog;
    private StagingOrderListAdp stagingOrderListAdp;
    /**
     * Page number the next request sends: 1 at start and after each refresh, raised by processdata
     * after each successful reply.
     */
    private int curpage = 1;
    /**
     * Starts empty so the field is never null; a refresh replaces it with the reply object, and
     * load more grows its plan list.
     */
    private StagingOrderListEty showdata = new StagingOrderListEty();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_staging_order_list_aty);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SetState.setTranslucentStatus(this, 0);
        }
        MyApplicaction.getController().getActivityManager().pushActivity(this);
        x.view().inject(this);
        initview();
    }

    private void initview() {
        ultra_ptr_frame.setPtrHandler(this);
        tv_titlebar_name.setText("我的分期");
        recyclerview.setLayoutManager(new FullyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerview.addItemDecoration(new SpacesItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerview.setNestedScrollingEnabled(false);
        GetStagingOrder(AppContext.REFRESH);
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
        // Reset before the request because GetStagingOrder reads curpage when it builds its
        // parameters.
        curpage = 1;
        GetStagingOrder(AppContext.REFRESH);
    }

    // status 1000: first load or refresh, 1001: load more
    private void GetStagingOrder(final int status) {
        String token = MyApplicaction.getController().getToken();
        RequestParams params = new RequestParams(InterfaceCom.STAGINGLIST);
        params.addQueryStringParameter("token", token);
        // num fixes the page size at 10, the same figure processdata compares a load-more page
        // against.
        params.addQueryStringParameter("num", "10");
        params.addQueryStringParameter("page", String.valueOf(curpage));
        // Only a first load opens a dialog; a refresh shows its header and a load-more request
        // the adapter's footer.
        if (status == AppContext.REFRESH && !ultra_ptr_frame.isRefreshing()) {
            progressDialog = new ProgressDialog();
            progressDialog.ShowDialog(this, "请稍后!");
        }
        // onFinished is left empty, so the indicators are closed only in the outcome callbacks or
        // in processdata.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("我的分期", result);
                StagingOrderListEty stagingOrderListEty = new Gson().fromJson(result, StagingOrderListEty.class);
                processdata(stagingOrderListEty, status);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A failed first load or refresh ends the header and the dialog; a failed load
                // more switches the adapter footer to its error state instead. Both paths show the
                // toast.
                if (status == AppContext.REFRESH) {
                    if (ultra_ptr_frame.isRefreshing()) {
                        ultra_ptr_frame.refreshComplete();
                    }
                    progressDialog.DisMiss();
                } else {
                    stagingOrderListAdp.showLoadError();
                }
                T.show(MyStagingOrderListAty.this, getString(R.string.fail));
            }

            @Override
            public void onCancelled(CancelledException e) {
                if (status == AppContext.REFRESH) {
                    if (ultra_ptr_frame.isRefreshing()) {
                        ultra_ptr_frame.refreshComplete();
                    }
                    progressDialog.DisMiss();
                } else {
                    // A cancelled load more only turns load more off, with no toast.
                    stagingOrderListAdp.disableLoadMore();
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void processdata(StagingOrderListEty stagingOrderListEty, int status) {
        // The indicators close before res is checked, so they end even when the server rejects the
        // request.
        if (status == AppContext.REFRESH) {
            if (ultra_ptr_frame.isRefreshing()) {
                ultra_ptr_frame.refreshComplete();
            }
            // After a pull refresh no new dialog was made, so this dismisses the one kept from the
            // first load.
            progressDialog.DisMiss();
        } else {
            // Example: a load-more page of 7 rows calls showLoadComplete, while one of exactly 10
            // rows calls disableLoadMore; this runs before the res check, so it reads getPlan() of
            // every load-more reply.
            if (stagingOrderListEty.getPlan().size() < 10) {
                stagingOrderListAdp.showLoadComplete();
            } else {
                stagingOrderListAdp.disableLoadMore();
            }
        }

        if (1 == stagingOrderListEty.getRes()) {
            // Example: the first load of page 1 succeeds and curpage becomes 2, so the next load
            // more asks for page 2 and then sets curpage to 3.
            curpage += 1;
            if (status == AppContext.REFRESH) {
                // A refresh discards the earlier pages by swapping in the reply object and a new
                // adapter built on it.
                showdata = stagingOrderListEty;

                stagingOrderListAdp = new StagingOrderListAdp(this, showdata);
                stagingOrderListAdp.setOnRecyclerViewListener(this);
                recyclerview.setAdapter(stagingOrderListAdp);
            } else {
                // Appends into the plan list of showdata, the object the current adapter was built
                // with, then tells the adapter to redraw.
                showdata.getPlan().addAll(stagingOrderListEty.getPlan());
                stagingOrderListAdp.notifyDataSetChanged();
            }
        } else {
            // The adapter is null until a first load has succeeded, hence the check.
            if (null != stagingOrderListAdp) {
                stagingOrderListAdp.disableLoadMore();
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes showdata's plan list; the id goes as a String extra because the details
        // screen reads it with getStringExtra.
        int user_order_id = showdata.getPlan().get(position).getUser_order_id();
        Intent intent = new Intent();
        intent.putExtra("orderid", String.valueOf(user_order_id));
        intent.setClass(this, MyStagingOrderDetailsAty.class);
        startActivity(intent);
    }

    @Override
    public void startloadmore() {
        // Uses curpage as the last successful load left it, with no reset.
        GetStagingOrder(AppContext.LOADMORE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplicaction.getController().getActivityManager().popActivity(this);
    }
}
