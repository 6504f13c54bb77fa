/*
 * Hosts the service order list as three tabbed pages, one per title, each a ServiceOderFragment
 * given its page index through a "tag" argument. initview builds the fragments, binds them to a
 * state pager adapter and the tab strip, and keeps every page loaded. The back button finishes the
 * activity, which stays registered with the application's activity manager from onCreate to
 * onDestroy.
 */
package com.cyvolia.rider.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.cyvolia.rider.MyApplicaction;
import com.cyvolia.rider.R;
import com.cyvolia.rider.adapter.MyFrageStatePagerAdapter;
import com.cyvolia.rider.fragment.ServiceOderFragment;
import com.cyvolia.rider.utils.ScreenSize;
import com.cyvolia.rider.utils.SetState;
import com.cyvolia.rider.views.PagerSlidingTabStrip;

import java.util.ArrayList;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 服务订单
 */

public class ServiceOrderAty extends AppCompatActivity {
    @ViewInject(R.id.tabs)
    private PagerSlidingTabStrip tabs;
    @ViewInject(R.id.tv_titlebar_name)
    private TextView tv_titlebar_name;
    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;
    /**
     * Tab titles in the same order as fragment indices 0 to 2; the loop in initview builds exactly
     * three pages to match.
     */
    private String[] MenuTitle = {"全部", "已支付", "已评价"};
    private ArrayList<Fragment> fragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_order_aty);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            SetState.setTranslucentStatus(this, 0);
        }
        MyApplicaction.getController().getActivityManager().pushActivity(this);
        x.view().inject(this);
        initview();

    }

    private void initview() {
        tv_titlebar_name.setText("服务订单");
        fragmentList = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Bundle mBundle = new Bundle();
            // Index i is passed as "tag" so each fragment receives its tab position.
            mBundle.putInt("tag", i);
            ServiceOderFragment serviceOderFragment = new ServiceOderFragment();
            serviceOderFragment.setArguments(mBundle);
            fragmentList.add(serviceOderFragment);
        }
        viewPager.setAdapter(new MyFrageStatePagerAdapter(getSupportFragmentManager(), fragmentList, MenuTitle));
        // Attached after the adapter is set, so the strip sees the three pages and titles.
        tabs.setViewPager(viewPager);
        tabs.setIndicatorWidth(ScreenSize.dip2px(this, 48f));
        viewPager.setCurrentItem(0);//设置一开始加载哪个页面
        // A limit of 2 keeps both other pages loaded, so none of the three fragments is torn down
        // when switching tabs.
        viewPager.setOffscreenPageLimit(2);
    }

    @Event(type = View.OnClickListener.class,
            value = {R.id.img_left_btn})
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.img_left_btn:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplicaction.getController().getActivityManager().popActivity(this);
    }
}
