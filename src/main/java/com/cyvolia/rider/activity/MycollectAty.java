/*
 * Lists the products collected under the app's current token in a pull-to-refresh list, opens
 * product details when a row is tapped and deletes a row after the user confirms. A refresh starts
 * automatically shortly after creation or when the user pulls, and it calls GetMyCollect.
 * GetMyCollect parses the response into myCollectEty, and processcollect hands that data to a new
 * adapter. A delete goes from delectitem to the PromptDialog, then to RightButtonClick,
 * DelectProduct and processdelect, and curdelectposition carries the row index between these
 * steps. Item clicks and deletes index into myCollectEty's list, so they need a successful load
 * first.
 */
package com.cyvolia.rider.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvolia.rider.MyApplicaction;
import com.cyvolia.rider.common.InterfaceCom;
import com.cyvolia.rider.R;
import com.cyvolia.rider.adapter.MyCollectAdp;
import com.cyvolia.rider.dialog.ProgressDialog;
import com.cyvolia.rider.dialog.PromptDialog;
import com.cyvolia.rider.entity.DelectCollectEty;
import com.cyvolia.rider.entity.MyCollectEty;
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

/**
 * 我的收藏
 */
public class MycollectAty extends AppCompatActivity implements PtrHandler, MyCollectAdp.OnRecyclerViewListener, PromptDialog.MenuDialogListener {


    /**
     * This activity is the handler, so pulling the list calls checkCanDoRefresh and then
     * onRefreshBegin.
     */
    @ViewInject(R.id.ultra_ptr_frame)
    private PtrClassicFrameLayout ptrClassicFrameLayout;      //刷新控件

    @ViewInject(R.id.recyclerview)
    private RecyclerViewForEmpty recyclerViewForEmpty;       //我的收藏列表

    @ViewInject(R.id.empty)
    private LinearLayout empty;                              //空数据视图


    @ViewInject(R.id.tv_titlebar_name)
    private TextView tv_titlebar_name;                    //功能名称

    /**
     * Holds the last parsed list response, replaced on each refresh and edited in place when a
     * delete succeeds.
     */
    private MyCollectEty myCollectEty;                    //我的收藏实体
    private MyCollectAdp myCollectAdp;                    //我的收藏适配器

    private DelectCollectEty delectCollectEty;            //删除收藏实体类
    /**
     * Index saved by delectitem and read later by DelectProduct and processdelect, because the
     * dialog callbacks carry no position.
     */
    private int curdelectposition;                        //删除收藏的position


    private PromptDialog promptDialog;                    //提示框

    private ProgressDialog progressDialog;                  //进度条


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycollect_aty);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            SetState.setTranslucentStatus(this, 0);
        }

        // Paired with popActivity in onDestroy.
        MyApplicaction.getController().getActivityManager().pushActivity(this);
        // Injection must run before initview, which uses the @ViewInject fields, and it also binds
        // the @Event click handler.
        x.view().inject(this);
        initview();
    }


    /**
     * 初始化控件
     */
    private void initview() {
        tv_titlebar_name.setText("收藏的商品");
        ptrClassicFrameLayout.setPtrHandler(this);
        recyclerViewForEmpty.setEmptyView(empty);
        recyclerViewForEmpty.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewForEmpty.addItemDecoration(new SpacesItemDecoration(this, 0));

        // Posted with a 100 ms delay so autoRefresh runs after onCreate returns; the refresh it
        // starts reaches onRefreshBegin and loads the data, so no other first load is made.
        ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh();
            }
        }, 100);
    }

    /**
     * 点击事件
     */
    @Event(value = {R.id.img_left_btn}, type = View.OnClickListener.class)
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.img_left_btn:         //左上角返回
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * 检查是否需要刷新列表或滑动情况
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

        // Whether a pull may start a refresh is decided by PtrDefaultHandler from the frame,
        // content and header.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    /**
     * 下拉刷新 加载我的收藏列表数据
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {

        GetMyCollect();
    }

    /**
     * 加载我的收藏列表数据
     */
    private void GetMyCollect() {
        // The token from the application controller is sent as a query parameter on a GET request.
        String token = MyApplicaction.getController().getToken();
        RequestParams params = new RequestParams(InterfaceCom.MYCOLLECT);
        params.addQueryStringParameter("token", token);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Each callback checks isRefreshing before calling refreshComplete, so the refresh
                // header is stopped however the request ends.
                if (ptrClassicFrameLayout.isRefreshing()) {
                    ptrClassicFrameLayout.refreshComplete();
                }
                Log.e("我的收藏", result);
                // The body is parsed as JSON into a new entity, which replaces the previous
                // response before processcollect reads it.
                myCollectEty = new Gson().fromJson(result, MyCollectEty.class);
                processcollect();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ptrClassicFrameLayout.isRefreshing()) {
                    ptrClassicFrameLayout.refreshComplete();
                }
                T.show(MycollectAty.this, getString(R.string.fail));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                if (ptrClassicFrameLayout.isRefreshing()) {
                    ptrClassicFrameLayout.refreshComplete();
                }
            }

            @Override
            public void onFinished() {
                if (ptrClassicFrameLayout.isRefreshing()) {
                    ptrClassicFrameLayout.refreshComplete();
                }
            }
        });
    }

    /**
     * 处理我的收藏列表数据
     */
    private void processcollect() {
        // A res of 1 means success, and then a non-null collect list gets a new adapter that
        // replaces any earlier one. Any other res toasts the server's msg, and a null entity shows
        // nothing.
        if (myCollectEty != null && 1 == myCollectEty.getRes()) {
            if (myCollectEty.getCollect() != null) {
                myCollectAdp = new MyCollectAdp(this, myCollectEty.getCollect());
                myCollectAdp.setOnRecyclerViewListener(this);
                recyclerViewForEmpty.setAdapter(myCollectAdp);
            }
        } else if (myCollectEty != null) {
            T.show(this, myCollectEty.getMsg());
        }
    }

    /**
     * 我的收藏列表点击事件
     */
    @Override
    public void onItemClick(View v, int position) {
        // position is looked up in myCollectEty's list, and the product's pro_id goes into the
        // proid extra as a String, e.g. 42 becomes "42".
        MyCollectEty.CollectBean collectBean = myCollectEty.getCollect().get(position);
        Intent intent = new Intent();
        intent.setClass(this, ProductDetailsAty.class);
        intent.putExtra("proid", String.valueOf(collectBean.getPro_id()));
        startActivity(intent);
    }

    /**
     * 我的收藏列表加载更多
     */
    @Override
    public void startloadmore() {

    }

    /**
     * 我的收藏单条删除
     */
    @Override
    public void delectitem(int position) {
        // Stored before the dialog opens because RightButtonClick receives no position.
        curdelectposition = position;
        // The left button cancels and the right button deletes, matching LiftButtonClick and
        // RightButtonClick, with this activity as the listener.
        promptDialog = PromptDialog.newInstance("是否删除该收藏?", "取消", "删除");
        promptDialog.Setistener(this);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        promptDialog.show(ft, "df");
    }

    /**
     * 删除收藏
     */
    private void DelectProduct() {
        MyCollectEty.CollectBean collectBean = myCollectEty.getCollect().get(curdelectposition);
        RequestParams dl_params = new RequestParams(InterfaceCom.DELCOLLECT);
        // The server receives the entry's collect_id, not the pro_id used for item clicks.
        dl_params.addBodyParameter("collectid", String.valueOf(collectBean.getCollect_id()));
        // A new progress dialog is created for each delete and is closed from every callback.
        progressDialog = new ProgressDialog();
        progressDialog.ShowDialog(this, "请稍后!");
        x.http().post(dl_params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                progressDialog.DisMiss();
                Log.e("删除收藏", result);
                // Parsed into delectCollectEty, which processdelect then checks.
                delectCollectEty = new Gson().fromJson(result, DelectCollectEty.class);
                processdelect();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progressDialog.DisMiss();
                T.show(MycollectAty.this, getString(R.string.fail));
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

    /**
     * 处理删除列表数据
     */
    private void processdelect() {
        if (delectCollectEty != null && 1 == delectCollectEty.getRes()) {
            // The entry is removed from the data before the adapter is notified so the counts
            // agree. Example: with 5 entries and position 1, the size becomes 4 and the changed
            // range starts at 1 with 4 - 1 = 3 items, so the rows after the gap rebind with their
            // new positions.
            myCollectEty.getCollect().remove(curdelectposition);
            myCollectAdp.notifyItemRemoved(curdelectposition);
            myCollectAdp.notifyItemRangeChanged(curdelectposition, myCollectEty.getCollect().size() - curdelectposition);
        } else if (delectCollectEty != null && delectCollectEty.getMsg() != null) {
            T.show(this, delectCollectEty.getMsg());
        }
    }

    /**
     * 取消删除
     */
    @Override
    public void LiftButtonClick() {
        // Cancelling only closes the dialog, and the next delectitem overwrites curdelectposition.
        promptDialog.dismiss();
    }

    /**
     * 确认删除
     */
    @Override
    public void RightButtonClick() {
        // Confirming closes the dialog and then sends the delete request for the row at
        // curdelectposition.
        promptDialog.dismiss();
        DelectProduct();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the app's activity manager, undoing the push done in
        // onCreate.
        MyApplicaction.getController().getActivityManager().popActivity(this);
    }
}
