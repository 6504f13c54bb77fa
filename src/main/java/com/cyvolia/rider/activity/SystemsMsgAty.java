/*
 * Lists platform announcements for the signed-in user. GetSyetemMsg sends the app's token in a GET
 * request. The first call, from initview, shows a progress dialog, while calls from
 * pull-to-refresh use the refresh header, and closedialog closes whichever of the two the isfirst
 * flag says was opened. A reply with code "1" gets a new SystemmsgAdp over its info list; the
 * parsed SystemEty is kept so a tapped row can be looked up by position and opened in WebAty.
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
import com.cyvolia.rider.common.AppContext;
import com.cyvolia.rider.common.InterfaceCom;
import com.cyvolia.rider.R;
import com.cyvolia.rider.adapter.SystemmsgAdp;
import com.cyvolia.rider.dialog.ProgressDialog;
import com.cyvolia.rider.entity.SystemEty;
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
 * 系统消息
 *
 */

public class SystemsMsgAty extends AppCompatActivity implements PtrHandler, SystemmsgAdp.OnRecyclerViewListener {


    @ViewInject(R.id.tv_titlebar_name)
    private TextView tv_titlebar_name;
    @ViewInject(R.id.recyclerview)
    private RecyclerViewForEmpty recyclerview;
    @ViewInject(R.id.ultra_ptr_frame)
    private PtrClassicFrameLayout ultra_ptr_frame;
    /**
     * Created only when isfirst is true, and closedialog dismisses it only for that same call.
     */
    private ProgressDialog progressDialog;
    private SystemmsgAdp systemmsgAdp;
    /**
     * Last parsed reply; onItemClick indexes its info list, which is the same list the current
     * adapter shows.
     */
    private SystemEty systemEty;
    @ViewInject(R.id.img_hint)
    private ImageView img_hint;
    /**
     * Looked up with findViewById rather than injected, then handed to the RecyclerView as its
     * empty view.
     */
    private LinearLayout empty;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_systems_msg_aty);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SetState.setTranslucentStatus(this, 0);
        }
        MyApplicaction.getController().getActivityManager().pushActivity(this);
        x.view().inject(this);
        initview();
    }

    /**
     * 初始化view
     */
    private void initview() {
        img_hint.setImageResource(R.mipmap.ic_emptyview_msg);
        empty = (LinearLayout) findViewById(R.id.empty);
        tv_titlebar_name.setText("平台公告");
        // 设置刷新监听
        ultra_ptr_frame.setPtrHandler(this);
        // 设置RecyclerView的布局、分割线和空视图
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.addItemDecoration(new SpacesItemDecoration(this, 1));
        recyclerview.setEmptyView(empty);
        // true marks the first load, so a progress dialog is shown instead of the refresh header.
        GetSyetemMsg(true);

    }

    /**
     * 获取平台公告数据
     */
    private void GetSyetemMsg(final boolean isfirst) {

        // The token comes from the application controller and is sent as the "token" query
        // parameter.
        String token = MyApplicaction.getController().getToken();

        RequestParams params = new RequestParams(InterfaceCom.SYSTEMMESSAGE);
        params.addQueryStringParameter("token", token);
        if (isfirst) {
            progressDialog = new ProgressDialog();
            progressDialog.ShowDialog(this, "正在加载中");
        }

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("平台公告", result);
                Gson gson = new Gson();

                systemEty = gson.fromJson(result, SystemEty.class);


                // onSuccess does not close the indicator itself; onFinished does that after every
                // outcome.
                processsystem();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // An error closes the indicator here and onFinished closes it again, so
                // closedialog can run twice for one request.
                closedialog(isfirst);
                T.show(SystemsMsgAty.this, getString(R.string.fail));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                closedialog(isfirst);
            }

            @Override
            public void onFinished() {
                closedialog(isfirst);
            }
        });
    }

    /**
     * When isfirst is true, progressDialog was set by the same GetSyetemMsg call; when it is
     * false, the refresh header started by onRefreshBegin is closed.
     */
    private void closedialog(boolean isfirst) {
        if (isfirst) {
            progressDialog.DisMiss();
        } else {
            ultra_ptr_frame.refreshComplete();
        }

    }

    /**
     * 处理获取的系统消息数据
     */
    private void processsystem() {
        // code is compared as the string "1". A null systemEty, which Gson gives for an empty
        // body, shows nothing.
        if (systemEty!=null && TextUtils.equals("1", systemEty.getCode())) {

            // Each success builds a fresh adapter, so a refresh replaces the whole list instead of
            // adding to it.
            systemmsgAdp = new SystemmsgAdp(this, systemEty.getInfo());

            systemmsgAdp.setOnRecyclerViewListener(this);

            recyclerview.setAdapter(systemmsgAdp);

        }else if (systemEty!=null){
            T.show(this,systemEty.getMsg());
        }
    }

    /**
     * 事件集合
     *
     * @param v
     */
    @Event(type = View.OnClickListener.class,
            value = {R.id.img_left_btn})
    private void OnClick(View v) {
        switch (v.getId()) {
            // 点击返回按钮
            case R.id.img_left_btn:
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // false keeps the progress dialog out of a pull, and closedialog then ends the refresh.
        GetSyetemMsg(false);
    }

    @Override
    public void onItemClick(View view, int position) {
        // position is valid for systemEty's info list because the adapter on screen was built from
        // that same list.
        SystemEty.InfoBean infoBean = systemEty.getInfo().get(position);
        Intent intent = new Intent();
        intent.putExtra("message_id",infoBean.getMessage_id());
        intent.putExtra("type", AppContext.PLATFORMMESSAGE);
        intent.setClass(this,WebAty.class);
        startActivity(intent);
    }

    @Override
    public void startloadmore() {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the pushActivity call in onCreate.
        MyApplicaction.getController().getActivityManager().popActivity(this);
    }
}
