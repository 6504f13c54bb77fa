/*
 * Shows the list of message categories, either as a home tab or inside a standalone screen, as
 * chosen by the ishome argument. Tapping a category first checks the login token, then opens
 * SystemsMsgAty for platform notices or OthersMessageAty with a type code for any other label. The
 * fragment stays registered on the default EventBus from onCreate to onDestroy and redraws the
 * list when an unread-count event arrives, so the adapter's badges can change without anything
 * being reloaded here.
 */
package com.cyvolia.rider.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvolia.rider.MyApplicaction;
import com.cyvolia.rider.R;
import com.cyvolia.rider.activity.LoginAty;
import com.cyvolia.rider.activity.OthersMessageAty;
import com.cyvolia.rider.activity.SystemsMsgAty;
import com.cyvolia.rider.adapter.MsgTypeListAdp;
import com.cyvolia.rider.common.AppContext;
import com.cyvolia.rider.entity.IntentServiceResult;
import com.cyvolia.rider.views.SpacesItemDecoration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息类型列表：平台公告、订单、帖子、问答、分期消息
 */
public class MsgFragment extends Fragment implements View.OnClickListener, MsgTypeListAdp.OnRecyclerViewListener {
    /**
     * Read from the arguments in onViewCreated; true hides the back button, false shows it and
     * lets it finish the host activity.
     */
    private boolean ishome;//true 为首页的消息页
    private View statusbar;
    private ImageView img_left_btn;
    private TextView tv_titlebar_name;
    private RecyclerView recyclerview;
    private MsgTypeListAdp msgTypeListAdp;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册EventBus
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_msg, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() is used directly, so the fragment must be created with an arguments
        // bundle; a missing ishome key defaults to false.
        ishome = getArguments().getBoolean("ishome", false);
        statusbar = view.findViewById(R.id.view);
        img_left_btn = (ImageView) view.findViewById(R.id.img_left_btn);
        tv_titlebar_name = (TextView) view.findViewById(R.id.tv_titlebar_name);
        recyclerview = (RecyclerView) view.findViewById(R.id.msg_recyclerview);
        initview();
    }

    private void initview() {
        tv_titlebar_name.setText("消息");
        // The status bar spacer view is shown from KitKat (API 19) on and removed on older
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusbar.setVisibility(View.VISIBLE);
        } else {
            statusbar.setVisibility(View.GONE);
        }
        if (ishome) {
            img_left_btn.setVisibility(View.GONE);
        } else {
            img_left_btn.setVisibility(View.VISIBLE);
            img_left_btn.setOnClickListener(this);
        }
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerview.addItemDecoration(new SpacesItemDecoration(getContext(), 0));
        msgTypeListAdp = new MsgTypeListAdp(getContext());
        msgTypeListAdp.setOnRecyclerViewListener(this);
        recyclerview.setAdapter(msgTypeListAdp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left_btn:
                // Only reachable when ishome is false, since the click listener is attached in
                // that branch alone.
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (IsLogin()) {
            String itemname = msgTypeListAdp.GetItemName(position);
            Intent intent = new Intent();
            // Platform notices have their own screen and take no type; every other label is mapped
            // by GetType.
            if (TextUtils.equals("平台公告", itemname)) {
                intent.setClass(getContext(), SystemsMsgAty.class);
            } else {
                intent.putExtra("type", GetType(itemname));
                intent.setClass(getContext(), OthersMessageAty.class);
            }
            startActivity(intent);
        }
    }

    /**
     * 消息类型：1 订单消息、2 帖子消息、3 问题消息、4 分期消息
     */
    private String GetType(String itemname) {
        String type = "";
        if (TextUtils.equals("订单信息", itemname)) {
            type = "1";
        } else if (TextUtils.equals("帖子消息", itemname)) {
            type = "2";
        } else if (TextUtils.equals("问答消息", itemname)) {
            type = "3";
        } else if (TextUtils.equals("分期消息", itemname)) {
            type = "4";
        }
        return type;
    }

    /**
     * Starts the login screen and returns false when the controller's token is null or empty.
     */
    private boolean IsLogin() {
        String token = MyApplicaction.getController().getToken();
        /**
         * 判断用户是否登录
         */
        if (TextUtils.isEmpty(token)) {
            Intent intent = new Intent();
            intent.setClass(getContext(), LoginAty.class);
            startActivity(intent);
            return false;
        }

        return true;
    }

    /**
     * Runs on the main thread so the adapter can be notified directly; events with any other code
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(IntentServiceResult intentServiceResult) {
        //角标刷新
        if (intentServiceResult.getCode() == AppContext.UNREADCOUNT && msgTypeListAdp != null) {
            msgTypeListAdp.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it the bus would keep holding this
        // fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
