/*
 * Shows all comments for one product, identified by the proid extra, in a pull-to-refresh list.
 * About 100 ms after setup, autoRefresh triggers onRefreshBegin, which resets curpage to 1 and
 * calls GetAllMsg with the REFRESH status. The GET response is parsed into AllMsgEty, and
 * processmsg uses the status flag to decide whether to end the pull header or update the adapter's
 * load-more footer. It also decides whether to rebuild the adapter or append to the shared
 * showdata list.
 */
package com.cyvolia.rider.activity;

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
import com.cyvolia.rider.adapter.ProductEvaluateAdp;
import com.cyvolia.rider.entity.AllMsgEty;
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

//全部评论
public class AllCommentariesAty extends AppCompatActivity implements PtrHandler, ProductEvaluateAdp.OnRecyclerViewListener {

    @ViewInject(R.id.recyclerview)
    private RecyclerViewForEmpty recyclerview;
    @ViewInject(R.id.tv_titlebar_name)
    private TextView tv_titlebar_name;
    @ViewInject(R.id.ultra_ptr_frame)
    private PtrClassicFrameLayout ultra_ptr_frame;
    private ProductEvaluateAdp productEvaluateAdp;
    /**
     * Starts at 1, is reset to 1 on each pull-down, and goes up by one after every successful
     * response.
     */
    private int curpage = 1;//记录当前页数
    /**
     * Holds the list the adapter displays; a refresh replaces it, and other loads append to its
     * msg list.
     */
    private AllMsgEty showdata = new AllMsgEty();
    private String proid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_commentaries_aty);
        // 沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //设置状态栏颜色和透明度
            SetState.setTranslucentStatus(this, 0);
        }
        MyApplicaction.getController().getActivityManager().pushActivity(this);
        x.view().inject(this);
        initview();
    }

    private void initview() {
        // The product id is read once here and sent as the only query parameter of every comment
        // request.
        proid = getIntent().getStringExtra("proid");
        tv_titlebar_name.setText("评论");
        ultra_ptr_frame.setPtrHandler(this);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.addItemDecoration(new SpacesItemDecoration(this, 1));
        // Posted to the frame's queue with a 100 ms delay; autoRefresh then starts the first load
        // through onRefreshBegin.
        ultra_ptr_frame.postDelayed(new Runnable() {
            @Override
            public void run() {
                ultra_ptr_frame.autoRefresh();
            }
        }, 100);
    }

    @Event(value = R.id.img_left_btn,
            type = View.OnClickListener.class)
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.img_left_btn:
                finish();
                break;
        }
    }

    /**
     * <p>判断是否可以下拉刷新</p>
     *
     * @param frame
     * @return
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Refresh is allowed only when the content cannot scroll further up, as the ptr default
        // handler decides.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    /**
     * <p>下拉</p>
     *
     * @param frame
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The page counter is reset before the request, so processmsg's increment starts from 1
        // again.
        curpage = 1;
        GetAllMsg(AppContext.REFRESH);
    }

    /**
     * <p>请求当前商品的评论</p>
     *
     * @param status
     */
    private void GetAllMsg(final int status) {
        // The status is captured as final so the callbacks know whether the call came from a
        // refresh or a load-more.
        RequestParams params = new RequestParams(InterfaceCom.GETMSG);
        params.addQueryStringParameter("proid", proid);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("评论", result);
                AllMsgEty allMsgEty = new Gson().fromJson(result, AllMsgEty.class);
                processmsg(allMsgEty, status);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A refresh failure closes the pull header; otherwise the adapter shows its
                // load-error footer. A toast reports the failure either way.
                if (status == AppContext.REFRESH) {
                    ultra_ptr_frame.refreshComplete();
                } else
                    productEvaluateAdp.showLoadError();
                T.show(AllCommentariesAty.this, getString(R.string.fail));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                if (status == AppContext.REFRESH) {
                    ultra_ptr_frame.refreshComplete();
                } else
                    productEvaluateAdp.disableLoadMore();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * <p>处理评论</p>
     *
     * @param allMsgEty
     * @param status
     */
    private void processmsg(AllMsgEty allMsgEty, int status) {
        // On a refresh the header is closed. On a load-more, fewer than 10 returned items marks
        // the list complete, and 10 or more disables load-more.
        if (status == AppContext.REFRESH) {
            ultra_ptr_frame.refreshComplete();
        } else {
            if (allMsgEty.getMsg().size() < 10)
                productEvaluateAdp.showLoadComplete();
            else
                productEvaluateAdp.disableLoadMore();
        }
        // On res 1 a refresh replaces showdata and builds a new adapter. A load-more appends
        // instead, e.g. 10 new items after 20 shown gives 30, then the adapter is notified.
        if (1 == allMsgEty.getRes()) {
            curpage++;
            if (status == AppContext.REFRESH) {
                showdata = allMsgEty;
                productEvaluateAdp = new ProductEvaluateAdp(this, showdata.getMsg());
                productEvaluateAdp.setOnRecyclerViewListener(this);
                recyclerview.setAdapter(productEvaluateAdp);
            } else {
                showdata.getMsg().addAll(allMsgEty.getMsg());
                productEvaluateAdp.notifyDataSetChanged();
            }
        } else if (productEvaluateAdp != null)
            productEvaluateAdp.disableLoadMore();
    }

    //    -  点击事件
    @Override
    public void onItemClick(View view, int id) {

    }

    @Override
    public void startloadmore() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pops the screen from the activity manager, pairing the push in onCreate.
        MyApplicaction.getController().getActivityManager().popActivity(this);
    }
}
