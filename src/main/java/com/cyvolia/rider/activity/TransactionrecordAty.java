/*
 * Shows the user's transaction records in a RecyclerView under pull-to-refresh. The first load is
 * started through autoRefresh, so it and every later pull go through onRefreshBegin, which resets
 * the page counter and calls GetTransaction with REFRESH. The token is sent in a GET request, and
 * processtransection closes the matching indicator. For a reply with code "1", it either replaces
 * showdata and the adapter (REFRESH) or appends the new rows to showdata and notifies the adapter
 * (LOADMORE).
 */
package com.cyvolia.rider.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvolia.rider.MyApplicaction;
import com.cyvolia.rider.common.InterfaceCom;
import com.cyvolia.rider.R;
import com.cyvolia.rider.adapter.TransactionrecordAdp;
import com.cyvolia.rider.entity.TransactionEty;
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
 * 交易记录
 *
 */

public class TransactionrecordAty extends AppCompatActivity implements PtrHandler, TransactionrecordAdp.OnRecyclerViewListener {
    /**
     * Empty-state layout, handed to the RecyclerView in initview.
     */
    @ViewInject(R.id.empty)
    private LinearLayout empty;

    @ViewInject(R.id.tv_titlebar_name)
    private TextView tv_titlebar_name;

    @ViewInject(R.id.ultra_ptr_frame)
    private PtrClassicFrameLayout ultra_ptr_frame;
    @ViewInject(R.id.recyclerview)
    private RecyclerViewForEmpty recyclerview;

    private TransactionrecordAdp transactionrecorAdp;

    /**
     * Modes for GetTransaction: REFRESH replaces the list and ends the pull header, while LOADMORE
     * appends rows and reports through the adapter's load-more methods.
     */
    private final static int REFRESH = 0;
    private final static int LOADMORE = 1;
    @ViewInject(R.id.img_hint)
    private ImageView img_hint;
    /**
     * Reset to 1 when a refresh begins and raised by one after each reply with code "1"; for
     * example, it goes from 1 to 2 after the first refresh.
     */
    private int curpage = 1;
    /**
     * Starts empty and is replaced by each refresh reply. Load-more appends into its info list,
     * the list of the object the adapter was built with.
     */
    private TransactionEty showdata = new TransactionEty();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transactionrecord_aty);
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
        tv_titlebar_name.setText("交易明细");
        img_hint.setImageResource(R.mipmap.ic_emptyview_transactionrecor);
        // 设置刷新监听
        ultra_ptr_frame.setPtrHandler(this);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.addItemDecoration(new SpacesItemDecoration(this, 0));
        recyclerview.setEmptyView(empty);

        // autoRefresh is posted to run 100 ms later rather than called directly. It triggers
        // onRefreshBegin, so the first load shows the pull header like a manual pull.
        ultra_ptr_frame.postDelayed(new Runnable() {
            @Override
            public void run() {
                ultra_ptr_frame.autoRefresh();
            }
        }, 100);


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
        // Reset before the request, so every refresh counts pages again from 1.
        curpage = 1;
        GetTransaction(REFRESH);
    }

    /**
     * Rows do nothing when tapped; this only satisfies the adapter's listener interface.
     */
    @Override
    public void onItemClick(View view, int position) {

    }

    /**
     * 获取交易记录
     *
     * @param status
     */
    private void GetTransaction(final int status) {

        // The token comes from the application controller and is sent as the "token" query
        // parameter.
        String token = MyApplicaction.getController().getToken();

        RequestParams params = new RequestParams(InterfaceCom.DETAILINFO);
        params.addQueryStringParameter("token", token);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                TransactionEty transactionEty = gson.fromJson(result, TransactionEty.class);
                processtransection(transactionEty, status);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed refresh closes the header; a failed load-more asks the adapter to show
                // its load error.
                if (status == REFRESH) {
                    ultra_ptr_frame.refreshComplete();
                } else {
                    transactionrecorAdp.showLoadError();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // A cancelled refresh closes the header; a cancelled load-more turns load-more off
                // on the adapter.
                if (status == REFRESH) {
                    ultra_ptr_frame.refreshComplete();
                } else {
                    transactionrecorAdp.disableLoadMore();
                }
            }

            // Left empty because the other callbacks already close their own indicator, with
            // onSuccess doing it through processtransection.
            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 处理获取的交易数据
     *
     * @param transactionEty
     * @param status
     */
    private void processtransection(TransactionEty transactionEty, int status) {

        // The indicator is settled before the code check, so it also closes when the server
        // returns a code other than "1".
        if (status == REFRESH) {
            ultra_ptr_frame.refreshComplete();
        } else {
            // For a load-more page, fewer than 10 rows (for example 7) calls showLoadComplete, and
            // 10 or more calls disableLoadMore.
            if (transactionEty.getInfo().size() < 10) {
                transactionrecorAdp.showLoadComplete();
            } else {
                transactionrecorAdp.disableLoadMore();
            }
        }
        if (TextUtils.equals("1", transactionEty.getCode())) {
            curpage++;
            if (status == REFRESH) {


                // A refresh keeps the reply itself as showdata and builds a new adapter over it,
                // dropping any pages added before.
                showdata = transactionEty;

                transactionrecorAdp = new TransactionrecordAdp(this, showdata);

                transactionrecorAdp.setOnRecyclerViewListener(this);

                recyclerview.setAdapter(transactionrecorAdp);
            } else {
                // Load-more adds the new rows to the list the adapter was built with, then
                // redraws.
                showdata.getInfo().addAll(transactionEty.getInfo());
                transactionrecorAdp.notifyDataSetChanged();
            }

        }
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
