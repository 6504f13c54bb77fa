/*
 * Shows either a one-time swipeable guide or a splash screen, then opens MainActivity. onCreate
 * compares the version code saved in the "knight_rider_versions" store with the installed
 * versionCode. If none is saved or the installed one is newer, the guide pages appear. Otherwise
 * the splash image shows, any cached login is loaded into the application controller, and
 * MainActivity opens after two seconds. Both exits call SaveVersion first, so the guide shows
 * again only after a new install or an upgrade.
 */
package com.cyvolia.rider.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;

import com.google.gson.Gson;
import com.cyvolia.rider.MainActivity;
import com.cyvolia.rider.MyApplicaction;
import com.cyvolia.rider.R;
import com.cyvolia.rider.adapter.ViewPagerAdapter;
import com.cyvolia.rider.entity.LoginEty;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class StartAty extends AppCompatActivity implements OnPageChangeListener {
    @ViewInject(R.id.img_start_pic)
    private ImageView img_start_pic;
    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;
    @ViewInject(R.id.btn_guide)
    private Button btn_guide;

    //引导图片资源
    private static final int[] pics = { R.mipmap.whatsnew_00,R.mipmap.whatsnew_01,
            R.mipmap.whatsnew_02};
    //引导页视图
    private List<View> views;
    private ViewPagerAdapter vpAdapter;
    /**
     * Holds the "knight_rider" store, which startapp reads for the cached login JSON. It is
     * separate from the version store that SaveVersion writes.
     */
    private SharedPreferences preferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView, so the window is fullscreen when the
        // layout is first drawn.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start_aty);
        // The xUtils inject must run after setContentView. Without it the @ViewInject fields stay
        // null and the @Event click handler is never bound.
        x.view().inject(this);
        preferences = getSharedPreferences("knight_rider",Activity.MODE_PRIVATE);
        SharedPreferences sp = getSharedPreferences("knight_rider_versions",Activity.MODE_PRIVATE);
        // A result of -1 means no version was ever saved. Example: with 5 saved, installed 5 gives
        // the splash and installed 6 gives the guide. If getAppVersion itself fails and returns
        // -1, any saved value lets the splash path run.
        int versions = sp.getInt("versions",-1);
        int curversions = getAppVersion();
        // 首次安装或版本更新后显示引导页，否则显示启动图
        if (versions != -1 && curversions <= versions) {
            img_start_pic.setVisibility(View.VISIBLE);
            startapp();
        }else{
            img_start_pic.setVisibility(View.GONE);
            startguide();
        }
    }

    private void startguide() {
        views = new ArrayList<View>();
        // 初始化引导图
        LayoutParams mParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Builds one full-screen ImageView per entry in pics. The array order sets the page
        // positions 0, 1 and 2.
        for(int i=0;i<pics.length;i++){
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(mParams);
            iv.setImageResource(pics[i]);
            views.add(iv);
        }
        vpAdapter = new ViewPagerAdapter(views);
        viewPager.setAdapter(vpAdapter);
        // The listener feeds onPageSelected, which is the only place the finish button is made
        // visible.
        viewPager.addOnPageChangeListener(this);

    }

    private void startapp() {
     // The empty default marks "never logged in", so the controller is left untouched.
     String loginJson = preferences.getString("login",
                "");
        if (!TextUtils.isEmpty(loginJson)) {
            LoginEty loginData = new Gson().fromJson(loginJson,
                    LoginEty.class);
            // Expects the stored JSON to contain a user_info object whose fields are copied into
            // the application-wide controller.
            LoginEty.UserInfoBean user_info = loginData.getUser_info();
            MyApplicaction.getController().setToken(user_info.getToken_value());
            MyApplicaction.getController().setUser_name(user_info.getUser_name());
            MyApplicaction.getController().setUser_portrait_url(user_info.getUser_portrait_url());
            MyApplicaction.getController().setUser_phone(user_info.getUser_phone());
        }
        // The Handler is created on the main thread, so the runnable runs there after 2000 ms.
        // finish() drops this screen from the back stack.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                SaveVersion();
                Intent intent = new Intent();
                intent.setClass(StartAty.this, MainActivity.class);
                startActivity(intent);
                StartAty.this.finish();
            }
        }, 2000);
    }

    private void SaveVersion() {
        SharedPreferences preferences = getSharedPreferences("knight_rider_versions",
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("versions", getAppVersion());
        // commit writes synchronously, so the new version is stored before MainActivity starts.
        editor.commit();
    }

    /**
     * 获取应用的版本号
     *
     * @return 版本号，获取失败时为 -1
     */
    public int getAppVersion(){
        int appVersion = -1;
        try {
            // Flags 0 is enough here because only versionCode is read from the PackageInfo.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            appVersion = packageInfo.versionCode;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersion;
    }


    @Override
    public void onPageSelected(int position) {
        // Position 2 is the last index of the three-image pics array, so the button appears only
        // on the final page. The literal does not change if pics is resized.
        if(position == 2){
            btn_guide.setVisibility(View.VISIBLE);
        }else{
            btn_guide.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * The xUtils inject call in onCreate binds this handler to btn_guide, which is reachable only
     * from the last guide page.
     */
    @Event(value={R.id.btn_guide},type= View.OnClickListener.class)
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_guide:
                SaveVersion();
                Intent intent = new Intent();
                intent.setClass(StartAty.this, MainActivity.class);
                startActivity(intent);
                StartAty.this.finish();
                break;

            default:
                break;
        }
    }
}
