package com.cyvolia.rider;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvolia.rider.common.AppContext;
import com.cyvolia.rider.common.InterfaceCom;
import com.cyvolia.rider.entity.IntentServiceResult;
import com.cyvolia.rider.entity.LoginEty;
import com.cyvolia.rider.fragment.FoundFragment;
import com.cyvolia.rider.fragment.GpsFragment;
import com.cyvolia.rider.fragment.HomeFragment;
import com.cyvolia.rider.fragment.InfoFragment;
import com.cyvolia.rider.fragment.MsgFragment;
import com.cyvolia.rider.utils.SetState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页：附近门店、发现、实时车况、消息、我的 五个标签
 */
public class MainActivity extends AppCompatActivity {

    @ViewInject(R.id.tv_tab_msg)
    private TextView tv_tab_msg;

    private static final int LOCATION_CODE = 101;
    private static final int HOME = 0;
    private final int[] tabids = {R.id.tv_tab_home, R.id.tv_tab_found, R.id.tv_tab_gps, R.id.tv_tab_msg, R.id.tv_tab_info};
    //每个标签只添加一次，切换时隐藏和显示
    private List<Fragment> mFragmentList;
    private int curtab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SetState.setTranslucentStatus(this, 0);
        }
        MyApplicaction.getController().getActivityManager().pushActivity(this);
        x.view().inject(this);
        EventBus.getDefault().register(this);
        initview();
    }

    private void initview() {
        Bundle mBundle = new Bundle();
        mBundle.putBoolean("ishome", true);
        MsgFragment mMsgFragment = new MsgFragment();
        mMsgFragment.setArguments(mBundle);
        mFragmentList = new ArrayList<Fragment>();
        mFragmentList.add(new HomeFragment());
        mFragmentList.add(new FoundFragment());
        mFragmentList.add(new GpsFragment());
        mFragmentList.add(mMsgFragment);
        mFragmentList.add(new InfoFragment());
        SelectTab(HOME);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_CODE);
        }
        GetUnreadCount();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.getBooleanExtra("ishome", true)) {
            SelectTab(HOME);
        }
    }

    @Event(type = View.OnClickListener.class, value = {R.id.tv_tab_home, R.id.tv_tab_found, R.id.tv_tab_gps, R.id.tv_tab_msg, R.id.tv_tab_info})
    private void OnClick(View view) {
        for (int i = 0; i < tabids.length; i++) {
            if (tabids[i] == view.getId()) {
                SelectTab(i);
            }
        }
    }

    private void SelectTab(int position) {
        if (position == curtab) {
            return;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragmentList.size(); i++) {
            Fragment fragment = mFragmentList.get(i);
            if (i == position && !fragment.isAdded()) {
                fragmentTransaction.add(R.id.ll_main_container, fragment);
            } else if (i == position) {
                fragmentTransaction.show(fragment);
            } else if (fragment.isAdded()) {
                fragmentTransaction.hide(fragment);
            }
            findViewById(tabids[i]).setSelected(i == position);
            ((TextView) findViewById(tabids[i])).setTextColor(i == position ? Color.parseColor("#2F80ED") : Color.parseColor("#666666"));
        }
        fragmentTransaction.commitAllowingStateLoss();
        curtab = position;
    }

    /**
     * 登录后查询未读消息数
     */
    private void GetUnreadCount() {
        String token = MyApplicaction.getController().getToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        RequestParams params = new RequestParams(InterfaceCom.UNREADMSG);
        params.addQueryStringParameter("token", token);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LoginEty loginEty = new Gson().fromJson(result, LoginEty.class);
                if (TextUtils.equals("1", loginEty.getCode()) && loginEty.getCount() != null) {
                    MyApplicaction.getController().setOrder(loginEty.getCount().getOrder());
                    MyApplicaction.getController().setCard(loginEty.getCount().getCard());
                    MyApplicaction.getController().setQuestion(loginEty.getCount().getQuestion());
                    MyApplicaction.getController().setPlan(loginEty.getCount().getPlan());
                    EventBus.getDefault().post(new IntentServiceResult(AppContext.UNREADCOUNT, null, null));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(IntentServiceResult intentServiceResult) {
        if (intentServiceResult.getCode() == AppContext.RUNHOME) {
            SelectTab(HOME);
        } else if (intentServiceResult.getCode() == AppContext.UNREADCOUNT) {
            int count = MyApplicaction.getController().getOrder() + MyApplicaction.getController().getCard()
                    + MyApplicaction.getController().getQuestion() + MyApplicaction.getController().getPlan();
            tv_tab_msg.setText(count > 0 ? "消息(" + count + ")" : "消息");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LOCATION_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            EventBus.getDefault().post(new IntentServiceResult(AppContext.REFRESHHOME, null, null));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        MyApplicaction.getController().getActivityManager().popActivity(this);
    }
}
