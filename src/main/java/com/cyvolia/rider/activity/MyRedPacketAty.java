/*
 * Shows the rider's currently valid red packets in a pull-to-refresh list, with a footer link that
 * opens FailureRedpacketAty. onCreate injects the views and calls initview, which wires the list,
 * the refresh handler and the footer, then starts the first load. GetRedPacket fetches the list
 * with the stored token. Its callbacks hand the parsed reply to processredpacket and close
 * whichever progress indicator that load opened. The isfirst flag picks that indicator: a modal
 * dialog for the opening load, and the pull header for refreshes started by onRefreshBegin.
 */
package com.cyvolia.rider.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvolia.rider.MyApplicaction;
import com.cyvolia.rider.common.InterfaceCom;
import com.cyvolia.rider.R;
import com.cyvolia.rider.adapter.RedPacketAdp;
import com.cyvolia.rider.dialog.ProgressDialog;
import com.cyvolia.rider.entity.RedPacketEty;
import com.cyvolia.rider.ptr.PtrClassicFrameLayout;
import com.cyvolia.rider.ptr.PtrDefaultHandler;
import com.cyvolia.rider.ptr.PtrFrameLayout;
import com.cyvolia.rider.ptr.PtrHandler;
import com.cyvolia.rider.utils.SetState;
import com.cyvolia.rider.utils.T;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyRedPacketAty extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PtrHandler {
    @ViewInject(R.id.img_hint)
    private ImageView img_hint;
    @ViewInject(R.id.lv_redpacket)
    private ListView lv_redpacket;
    @ViewInject(R.id.tv_titlebar_name)
    private TextView tv_titlebar_name;
    @ViewInject(R.id.empty)
    private LinearLayout empty;
    @ViewInject(R.id.ultra_ptr_frame)
    private PtrClassicFrameLayout ultra_ptr_frame;
    private ProgressDialog progressDialog;
    private RedPacketEty redPacketEty;
    private RedPacketAdp redPacketAdp;
    /**
     * Read once from the launching intent in initview, false when the extra is absent; only
     * onItemClick tests it.
     */
    private boolean iscallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_red_packet_aty);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SetState.setTranslucentStatus(this, 0);
        }
        // Registers this screen with the application's activity manager; onDestroy pops it again,
        // so the two calls must stay paired.
        MyApplicaction.getController().getActivityManager().pushActivity(this);
        // xUtils fills the @ViewInject fields and binds the @Event handler here, so this must run
        // before initview touches any view.
        x.view().inject(this);
        initview();
    }

    private void initview() {
        img_hint.setImageResource(R.mipmap.ic_emptyview_redpack);
        // The empty layout, with the hint image set just above, shows in place of the list when
        // there are no rows.
        lv_redpacket.setEmptyView(empty);
        ultra_ptr_frame.setPtrHandler(this);
        iscallback = getIntent().getBooleanExtra("iscallback", false);
        tv_titlebar_name.setText("我的红包");
        lv_redpacket.setOnItemClickListener(this);
        // Inflated with a null parent and added as a list footer; clicks on its tv_failure view
        // reach onClick below.
        View footerview = getLayoutInflater().inflate(R.layout.layout_redpacket_foot, null);
        footerview.findViewById(R.id.tv_failure).setOnClickListener(this);
        lv_redpacket.addFooterView(footerview);
        GetRedPacket(true);
    }

    private void GetRedPacket(final boolean isfirst) {

        String token = MyApplicaction.getController().getToken();
        RequestParams params = new RequestParams(InterfaceCom.REDPACKET);
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("is_efficacy", "1");

        if (isfirst) {
            progressDialog = new ProgressDialog();
            progressDialog.ShowDialog(this, "正在加载中");
        }
        // xUtils runs onFinished after onSuccess, onError or onCancelled, so closedialog runs on
        // every outcome, and on the error path it is reached from onError as well.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("可用红包", result);
                // The reply replaces the redPacketEty field; Gson returns null for an empty body,
                // and processredpacket then does nothing.
                redPacketEty = new Gson().fromJson(result, RedPacketEty.class);
                processredpacket();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                closedialog(isfirst);
                T.show(MyRedPacketAty.this, getString(R.string.fail));
            }

            @Override
            public void onCancelled(CancelledException e) {
                closedialog(isfirst);
            }

            @Override
            public void onFinished() {
                closedialog(isfirst);
            }
        });
    }

    /**
     * isfirst must be the flag the request was started with: true dismisses the dialog made in
     * GetRedPacket, false ends the pull header.
     */
    private void closedialog(boolean isfirst) {
        if (isfirst) {
            progressDialog.DisMiss();
        } else {
            ultra_ptr_frame.refreshComplete();
        }
    }

    private void processredpacket() {
        // TextUtils.equals accepts a null code, so only the string "1" installs a fresh adapter
        // over getInfo(); any other code toasts the server message and leaves the current rows in
        // place.
        if (redPacketEty != null && TextUtils.equals("1", redPacketEty.getCode())) {
            redPacketAdp = new RedPacketAdp(this, redPacketEty.getInfo());
            lv_redpacket.setAdapter(redPacketAdp);
        } else if (redPacketEty != null) {
            T.show(this, redPacketEty.getMsg());
        }
    }

    /**
     * xUtils binds this private handler to the title bar back button at injection time, separately
     * from the onClick below.
     */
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

    /**
     * Receives clicks from the footer only, since initview registered this activity as its
     * listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_failure:
                Intent intent = new Intent();
                intent.setClass(this, FailureRedpacketAty.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (iscallback) {
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Allows a pull only when the list cannot scroll further up, so pulling mid-list scrolls
        // instead of refreshing.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Passing false keeps the dialog closed and makes closedialog end the refresh header
        // instead.
        GetRedPacket(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplicaction.getController().getActivityManager().popActivity(this);
    }
}
