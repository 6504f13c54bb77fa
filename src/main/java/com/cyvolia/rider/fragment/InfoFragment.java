/*
 * Builds the profile tab: a header with avatar and name, an order-type grid and a 4-column
 * recycler of feature entries, each leading to another screen. Clicks from plain views, the grid
 * and the recycler all end in startActivity, and the entries that need an account go through Jump
 * or JumpStoreOrder, which send a user with an empty token to the login screen instead. The token,
 * name and portrait all come from the controller held by MyApplicaction. ShowUser re-reads them
 * when the view is created, on resume and whenever the fragment is shown again, so a login or
 * logout made elsewhere appears on return.
 */
package com.cyvolia.rider.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cyvolia.rider.MyApplicaction;
import com.cyvolia.rider.R;
import com.cyvolia.rider.activity.ContactServiceAty;
import com.cyvolia.rider.activity.JoinAgreementAty;
import com.cyvolia.rider.activity.LoginAty;
import com.cyvolia.rider.activity.MsgTypeListAty;
import com.cyvolia.rider.activity.MyCouponAty;
import com.cyvolia.rider.activity.MyLeaseAty;
import com.cyvolia.rider.activity.MyStagingOrderListAty;
import com.cyvolia.rider.activity.MyUsedCarAty;
import com.cyvolia.rider.activity.MyWalletAty;
import com.cyvolia.rider.activity.MycollectAty;
import com.cyvolia.rider.activity.PersonalInfoAty;
import com.cyvolia.rider.activity.ServiceOrderAty;
import com.cyvolia.rider.activity.SettingAty;
import com.cyvolia.rider.activity.StoreOrderListAty;
import com.cyvolia.rider.activity.WebAty;
import com.cyvolia.rider.adapter.InfoAdp;
import com.cyvolia.rider.adapter.OrderTypeApd;
import com.cyvolia.rider.common.AppContext;
import com.cyvolia.rider.views.CircleImageView;
import com.cyvolia.rider.views.MyGridView;

import org.xutils.x;

/**
 * 我的
 */
public class InfoFragment extends Fragment implements View.OnClickListener, InfoAdp.OnRecyclerViewListener, AdapterView.OnItemClickListener {
    private CircleImageView img_head;
    private TextView tv_name;
    /**
     * Kept as a field so the recycler's onItemClick can turn a clicked position back into its
     * label through GetItemNme.
     */
    private InfoAdp infoAdp;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_info, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        img_head = (CircleImageView) view.findViewById(R.id.img_head);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        img_head.setOnClickListener(this);
        tv_name.setOnClickListener(this);
        view.findViewById(R.id.img_setting).setOnClickListener(this);
        view.findViewById(R.id.img_msg).setOnClickListener(this);
        view.findViewById(R.id.tv_all_order).setOnClickListener(this);
        view.findViewById(R.id.tv_collect).setOnClickListener(this);
        view.findViewById(R.id.tv_coupon).setOnClickListener(this);
        MyGridView gv_ordertype = (MyGridView) view.findViewById(R.id.gv_ordertype);
        gv_ordertype.setAdapter(new OrderTypeApd(getContext()));
        gv_ordertype.setOnItemClickListener(this);
        RecyclerView recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerview.setNestedScrollingEnabled(false);
        infoAdp = new InfoAdp(getContext());
        infoAdp.setOnRecyclerViewListener(this);
        recyclerview.setAdapter(infoAdp);
        // Called here as well as in onResume because the header views only exist from this point
        // on.
        ShowUser();
    }

    /**
     * 头像和昵称，登录、修改资料、退出登录后刷新
     */
    private void ShowUser() {
        // A null or empty token counts as logged out: the header then shows the login prompt and
        // the launcher icon.
        if (TextUtils.isEmpty(MyApplicaction.getController().getToken())) {
            tv_name.setText("登录/注册");
            img_head.setImageResource(R.mipmap.ic_launcher);
        } else {
            tv_name.setText(MyApplicaction.getController().getUser_name());
            // The portrait is loaded asynchronously by the xUtils image loader from the URL stored
            // in the controller.
            x.image().bind(img_head, MyApplicaction.getController().getUser_portrait_url());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ShowUser();
    }

    /**
     * When fragments are switched with show and hide, onResume does not run again, so the header
     * is refreshed here each time the fragment becomes visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            ShowUser();
        }
    }

    @Override
    public void onClick(View v) {
        // Settings, messages and coupons open without a login check; the avatar, the name, the
        // collection and all-orders entries go through the login gate.
        switch (v.getId()) {
            case R.id.img_head:
            case R.id.tv_name:
                Jump(PersonalInfoAty.class);
                break;
            case R.id.img_setting:
                startActivity(new Intent(getContext(), SettingAty.class));
                break;
            case R.id.img_msg:
                startActivity(new Intent(getContext(), MsgTypeListAty.class));
                break;
            case R.id.tv_all_order:
                // Tab 0 of StoreOrderListAty is the all-orders tab; the grid below uses the
                // indexes from 1 on.
                JumpStoreOrder(0);
                break;
            case R.id.tv_collect:
                Jump(MycollectAty.class);
                break;
            case R.id.tv_coupon:
                startActivity(new Intent(getContext(), MyCouponAty.class));
                break;
        }
    }

    /**
     * Grid cell n opens store order tab n + 1, e.g. the first cell (position 0) opens tab 1,
     * because tab 0 belongs to the all-orders button.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JumpStoreOrder(position + 1);
    }

    /**
     * Routing goes by the label the adapter reports for the position, so labels must match these
     * strings exactly; a label not listed here does nothing.
     */
    @Override
    public void onItemClick(View view, int position) {
        switch (infoAdp.GetItemNme(position)) {
            case "预约订单":
                Jump(ServiceOrderAty.class);
                break;
            case "我的租赁":
                startActivity(new Intent(getContext(), MyLeaseAty.class));
                break;
            case "我的二手车":
                Jump(MyUsedCarAty.class);
                break;
            case "我的分期":
                Jump(MyStagingOrderListAty.class);
                break;
            case "我的钱包":
                Jump(MyWalletAty.class);
                break;
            case "常见问题":
                Intent intent = new Intent();
                intent.setClass(getContext(), WebAty.class);
                // WebAty is told through the type extra which page to load.
                intent.putExtra("type", AppContext.FAQ);
                startActivity(intent);
                break;
            case "联系客服":
                startActivity(new Intent(getContext(), ContactServiceAty.class));
                break;
            case "申请加盟":
                startActivity(new Intent(getContext(), JoinAgreementAty.class));
                break;
        }
    }

    /**
     * curposition goes in as an extra that tells StoreOrderListAty which tab to open; nothing is
     * started here when the user is sent to login instead.
     */
    private void JumpStoreOrder(int curposition) {
        if (IsLogin()) {
            Intent intent = new Intent();
            intent.setClass(getContext(), StoreOrderListAty.class);
            intent.putExtra("curposition", curposition);
            startActivity(intent);
        }
    }

    /**
     * 需要登录的页面，未登录时先登录
     */
    private void Jump(Class<?> cls) {
        if (IsLogin()) {
            startActivity(new Intent(getContext(), cls));
        }
    }

    /**
     * Returns false after starting the login screen, so callers skip their own navigation; nothing
     * here reopens the requested screen once login is done.
     */
    private boolean IsLogin() {
        if (TextUtils.isEmpty(MyApplicaction.getController().getToken())) {
            Intent intent = new Intent();
            intent.setClass(getContext(), LoginAty.class);
            startActivity(intent);
            return false;
        }
        return true;
    }
}
