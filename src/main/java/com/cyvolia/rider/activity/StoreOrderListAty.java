/*
 * Builds the "my orders" screen as five swipeable tabs. Each tab holds its own StoreOrderFragment,
 * which receives its tab index as the "tag" argument. MyFrageStatePagerAdapter pairs the fragment
 * list with MenuTitle, and PagerSlidingTabStrip follows the ViewPager. The "curposition" intent
 * extra chooses the starting tab and defaults to 0, the "all" tab.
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
import com.cyvolia.rider.fragment.StoreOrderFragment;
import com.cyvolia.rider.utils.ScreenSize;
import com.cyvolia.rider.utils.SetState;
import com.cyvolia.rider.views.PagerSlidingTabStrip;

import java.util.ArrayList;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class StoreOrderListAty extends AppCompatActivity {
    @ViewInject(R.id.tv_titlebar_name)
    private TextView tv_titlebar_name;

    @ViewInject(R.id.tabs)
    private PagerSlidingTabStrip tabs;

    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;

    /**
     * Fragments are added in MenuTitle order, so list index i matches title i.
     */
    private ArrayList<Fragment> fragmentList;

    /**
     * The array's order fixes both tab position and the "tag" each fragment receives. For example,
     * index 2 is the awaiting-shipment tab.
     */
    private String[] MenuTitle = {"全部", "待付款", "待发货", "待收货", "已完成"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_order_list_aty);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SetState.setTranslucentStatus(this, 0);
        }
        // Registered with the app's activity manager; onDestroy pops it again.
        MyApplicaction.getController().getActivityManager().pushActivity(this);

        x.view().inject(this);

        initview();
    }

    private void initview() {
        tv_titlebar_name.setText("我的订单");
        int curposition = getIntent().getIntExtra("curposition", 0);

        fragmentList = new ArrayList<>();

        for (int i = 0; i < MenuTitle.length; i++) {
            Bundle mBundle;
            mBundle = new Bundle();
            mBundle.putInt("tag", i);
            StoreOrderFragment soldOrderFragment = new StoreOrderFragment();
            soldOrderFragment.setArguments(mBundle);
            fragmentList.add(soldOrderFragment);
        }

        viewPager.setAdapter(new MyFrageStatePagerAdapter(getSupportFragmentManager(),
                fragmentList,
                MenuTitle));

        tabs.setViewPager(viewPager);

        // A 48 dp indicator width is converted to pixels for the current screen density.
        tabs.setIndicatorWidth(ScreenSize.dip2px(this, 48));

        // With five pages, a limit of 4 means every page is within range of any current page (the
        // greatest distance is 4, between index 0 and index 4), so no fragment's view is destroyed
        // while swiping.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCurrentItem(curposition);
    }

    @Event(value = R.id.img_left_btn, type = View.OnClickListener.class)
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
