/*
 * Lists the user's red packets requested with is_efficacy "0" in a pull-to-refresh list, and shows
 * a placeholder view with a red-packet image when the list has nothing to show. GetRedPacket sends
 * a GET with the token. Its isfirst flag decides how loading is shown: a progress dialog for the
 * first load from initview, or the pull-to-refresh header when a pull triggers the load through
 * the PtrHandler callbacks. Each successful response replaces the list with a new
 * FailureRedpackAdp built from the response's info.
 */
package com.cyvolia.rider.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvolia.rider.MyApplicaction;
import com.cyvolia.rider.common.InterfaceCom;
import com.cyvolia.rider.R;
import com.cyvolia.rider.adapter.FailureRedpackAdp;
import com.cyvolia.rider.dialog.ProgressDialog;
import com.cyvolia.rider.entity.RedPacketEty;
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
 * 失效红包
 */
public class FailureRedpacketAty extends AppCompatActivity implements PtrHandler{

    @ViewInject(R.id.tv_titlebar_name)
    private TextView tv_titlebar_name;
    @ViewInject(R.id.empty)
    private LinearLayout empty;
    @ViewInject(R.id.img_hint)
    private ImageView img_hint;
    @ViewInject(R.id.recyclerview)
    private RecyclerViewForEmpty recyclerview;
    /**
     * The frame calls this activity back through the PtrHandler methods set up in initview.
     */
    @ViewInject(R.id.ultra_ptr_frame)
    private PtrClassicFrameLayout ultra_ptr_frame;
    private ProgressDialog progressDialog;
    private RedPacketEty redPacketEty;
    private FailureRedpackAdp failureRedpackAdp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_failure_redpacket_aty);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SetState.setTranslucentStatus(this, 0);
        }
        MyApplicaction.getController().getActivityManager().pushActivity(this);
        x.view().inject(this);
        initview();
    }

    private void initview() {
        img_hint.setImageResource(R.mipmap.ic_emptyview_redpack);
        tv_titlebar_name.setText("失效红包");
        ultra_ptr_frame.setPtrHandler(this);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.addItemDecoration(new SpacesItemDecoration(this, 1));
        // The empty layout is handed to the list as the view to use when it has no items.
        recyclerview.setEmptyView(empty);
        // true takes the progress-dialog path for the first load.
        GetRedPacket(true);
    }

    /**
     * 获取红包
     */
    private void GetRedPacket(final boolean isfirst) {
        String token = MyApplicaction.getController().getToken();
        RequestParams params = new RequestParams(InterfaceCom.REDPACKET);
        // Both values go in the query string because the request is a GET.
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("is_efficacy", "0");
        //显示
        if (isfirst) {
            // The dialog is created only when isfirst is true, and closedialog checks the same
            // flag, so a refresh never touches it.
            progressDialog = new ProgressDialog();//显示dialog
            progressDialog.ShowDialog(this, "正在加载中");
        }
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e("可用红包", s);
                redPacketEty = new Gson().fromJson(s, RedPacketEty.class);
                processredpacket();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                closedialog(isfirst);
                T.show(FailureRedpacketAty.this, getString(R.string.fail));
            }

            @Override
            public void onCancelled(CancelledException e) {
                closedialog(isfirst);
            }

            @Override
            public void onFinished() {
                // onFinished runs after any outcome and closes whichever indicator this call
                // opened.
                closedialog(isfirst);
            }
        });
    }

    /**
     * Ends the loading state that matches the call: true dismisses the dialog, and false ends the
     * header's refresh so it does not stay spinning.
     */
    private void closedialog(boolean isfirst) {
        //结束
        if (isfirst) {
            progressDialog.DisMiss();//结束dialog
        } else {
            //刷新
            ultra_ptr_frame.refreshComplete();//结束刷新
        }

    }

    /**
     * 处理红包
     */
    private void processredpacket() {
        // A fresh adapter is set on every load, so a refresh replaces the whole list instead of
        // adding to it.
        failureRedpackAdp = new FailureRedpackAdp(FailureRedpacketAty.this, redPacketEty.getInfo());
        recyclerview.setAdapter(failureRedpackAdp);
    }

    @SuppressWarnings("unused")
    @Event(type = View.OnClickListener.class, value = R.id.img_left_btn)
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.img_left_btn:
                finish();
                break;
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        //使用默认的下拉判断
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        //触发“下拉刷新”
        GetRedPacket(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the push in onCreate.
        MyApplicaction.getController().getActivityManager().popActivity(this);
    }
}
