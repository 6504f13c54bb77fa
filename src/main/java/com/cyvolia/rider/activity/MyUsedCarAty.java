/*
 * Shows the signed-in user's used-car listings in a pull-to-refresh list and lets the user open,
 * delete or publish one. A delayed autoRefresh after setup leads to onRefreshBegin, which fetches
 * the list with the session token, parses it into mySecondcarEty and builds a new adapter over
 * that object. The adapter calls back into onItemClick and delectitem. delectitem stores the row
 * index in curdelectposition and shows a confirm dialog, and that dialog's right button sends the
 * delete request. Because the adapter and the delete path share the same mySecondcarEty list, a
 * successful delete removes the row from it in place and notifies the adapter by position.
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
import com.cyvolia.rider.adapter.MyUsedCarListAdp;
import com.cyvolia.rider.dialog.ProgressDialog;
import com.cyvolia.rider.dialog.PromptDialog;
import com.cyvolia.rider.entity.DelectUsedCarEty;
import com.cyvolia.rider.entity.MySecondcarEty;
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

/**
 * 我的二手车
 */

public class MyUsedCarAty extends AppCompatActivity implements PtrHandler, MyUsedCarListAdp.OnRecyclerViewListener, PromptDialog.MenuDialogListener {
    /**
     * Request code for the release screen; onActivityResult matches on it to decide whether to
     * reload the list.
     */
    private static final int RELEASE = 0;
    private MyUsedCarListAdp myUsedCarListAdp;
    @ViewInject(R.id.recyclerview)
    private RecyclerViewForEmpty recyclerview;
    @ViewInject(R.id.ultra_ptr_frame)
    private PtrClassicFrameLayout ultra_ptr_frame;
    @ViewInject(R.id.ll_empty)
    private LinearLayout ll_empty;
    @ViewInject(R.id.tv_titlebar_name)
    private TextView tv_titlebar_name;
    private MySecondcarEty mySecondcarEty;
    private ProgressDialog progressDialog;
    private DelectUsedCarEty delectUsedCarEty;
    private PromptDialog promptDialog;
    /**
     * Row index picked in delectitem and read later by DelectUsedCar and processdelect, so it must
     * still name the same row when the delete response arrives.
     */
    private int curdelectposition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_used_car_aty);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Translucent status bar is applied only on API 19 and above.
            SetState.setTranslucentStatus(this, 0);
        }
        // Registers this screen with the app's activity stack; onDestroy pops it again, so the two
        // calls pair.
        MyApplicaction.getController().getActivityManager().pushActivity(this);
        // Fills the @ViewInject fields and binds the @Event click handler; this must run before
        // initview, which uses those views.
        x.view().inject(this);
        initview();
    }

    private void initview() {
        tv_titlebar_name.setText("我的二手车");
        ultra_ptr_frame.setPtrHandler(this);
        recyclerview.setLayoutManager(new FullyLinearLayoutManager(MyUsedCarAty.this, LinearLayoutManager.VERTICAL, false));
        recyclerview.addItemDecoration(new SpacesItemDecoration(this, 1));
        recyclerview.setEmptyView(ll_empty);
        // The refresh is posted with a 100 ms delay instead of being called directly; autoRefresh
        // ends up in onRefreshBegin, which does the actual load.
        ultra_ptr_frame.postDelayed(new Runnable() {
            @Override
            public void run() {
                ultra_ptr_frame.autoRefresh();
            }
        }, 100);
    }

    @Event(type = View.OnClickListener.class, value = {R.id.img_left_btn, R.id.btn_release_usedcar, R.id.btn_release})
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.img_left_btn:
                finish();
                break;
            // Both release buttons open the same screen under RELEASE, so either path reloads the
            // list on return.
            case R.id.btn_release_usedcar:
                Intent intent = new Intent();
                intent.setClass(this, ReleaseUsedCarAty.class);
                startActivityForResult(intent, RELEASE);
                break;
            case R.id.btn_release:
                Intent intent1 = new Intent();
                intent1.setClass(MyUsedCarAty.this, ReleaseUsedCarAty.class);
                startActivityForResult(intent1, RELEASE);
                break;
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull is allowed only when the default library check says the content can be pulled
        // down.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        GetMysecondcar();
    }

    private void GetMysecondcar() {
        String token = MyApplicaction.getController().getToken();
        RequestParams params = new RequestParams(InterfaceCom.MYUSEDCAR);
        params.addQueryStringParameter("token", token);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("我的二手车", result);
                // Each callback ends the refresh only if it is still running; onFinished repeats
                // the same guarded call after success, error or cancel.
                if (ultra_ptr_frame.isRefreshing()) {
                    ultra_ptr_frame.refreshComplete();
                }
                // Replaces the previous model entirely; the adapter built next holds this same
                // object, so later deletes edit exactly what the list shows.
                mySecondcarEty = new Gson().fromJson(result, MySecondcarEty.class);
                processusedcar();


            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (ultra_ptr_frame.isRefreshing()) {
                    ultra_ptr_frame.refreshComplete();
                }
                T.show(MyUsedCarAty.this, getString(R.string.fail));

            }

            @Override
            public void onCancelled(CancelledException e) {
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

    private void processusedcar() {
        // A new adapter is built on every load, so the click listener has to be set again each
        // time.
        myUsedCarListAdp = new MyUsedCarListAdp(this, mySecondcarEty);
        myUsedCarListAdp.setOnRecyclerViewListener(this);
        recyclerview.setAdapter(myUsedCarListAdp);

    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes mySecondcarEty.getCar() directly, which relies on the adapter's
        // rows matching that list one to one.
        MySecondcarEty.CarBean carBean = mySecondcarEty.getCar().get(position);
        Intent intent = new Intent();
        intent.setClass(this, UsedCarDetailsAty.class);
        intent.putExtra("carid", String.valueOf(carBean.getCar_id()));
        startActivity(intent);
    }

    @Override
    public void startloadmore() {

    }

    @Override
    public void delectitem(int position) {
        // Saved here because the delete only runs later, when the dialog's right button is
        // pressed.
        curdelectposition = position;
        promptDialog = PromptDialog.newInstance("是否删除该二手车?", "取消", "删除");
        promptDialog.Setistener(this);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        promptDialog.show(ft, "df");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RELEASE:
                // Reloads only when the release screen returns a non-null intent; finishing that
                // screen without setting a result gives null data, and then nothing reloads.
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
    public void LiftButtonClick() {
        // Cancel just closes the dialog; curdelectposition is left as is and overwritten by the
        // next delectitem.
        promptDialog.dismiss();

    }

    @Override
    public void RightButtonClick() {
        promptDialog.dismiss();
        DelectUsedCar();
    }

    private void DelectUsedCar() {
        // The car id is looked up from the stored index before the request is sent, so the id is
        // fixed even if the list changes during the request.
        MySecondcarEty.CarBean carBean = mySecondcarEty.getCar().get(curdelectposition);
        RequestParams params = new RequestParams(InterfaceCom.DELSECONDCAR);
        params.addBodyParameter("carid", String.valueOf(carBean.getCar_id()));
        progressDialog = new ProgressDialog();
        // The dialog is dismissed in every callback, so it closes on success, error or cancel.
        progressDialog.ShowDialog(MyUsedCarAty.this, "请稍后!");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("删除二手车", result);
                progressDialog.DisMiss();
                delectUsedCarEty = new Gson().fromJson(result, DelectUsedCarEty.class);
                processdelect();

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                progressDialog.DisMiss();
                T.show(MyUsedCarAty.this, getString(R.string.fail));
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

    private void processdelect() {
        // A res of 1 means success. For example, with 5 cars and index 1 deleted, the list drops
        // to 4, notifyItemRemoved(1) animates the removal, and notifyItemRangeChanged(1, 3)
        // rebinds rows 1 to 3 so that their positions match the shifted list.
        if (delectUsedCarEty != null && 1 == delectUsedCarEty.getRes()) {
            mySecondcarEty.getCar().remove(curdelectposition);
            myUsedCarListAdp.notifyItemRemoved(curdelectposition);
            myUsedCarListAdp.notifyItemRangeChanged(curdelectposition, mySecondcarEty.getCar().size() - curdelectposition);
        } else if (delectUsedCarEty != null) {
            T.show(MyUsedCarAty.this, delectUsedCarEty.getMsg());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplicaction.getController().getActivityManager().popActivity(this);
    }
}
