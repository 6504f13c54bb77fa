/*
 * Hosts the home screen's nearby-stores page: a title bar with scan and search buttons, an address
 * row, and a container that switches between a map child and a list child. A single AMap location
 * fix is requested when location permission is already held, when the address row is tapped, or
 * when a refresh event arrives. The fix is stored on the application controller, shown as an
 * address, and used to query nearby shops. The shop response is kept in nearShopEty, given
 * per-shop distances, sorted, and pushed to whichever children exist; a list child created later
 * gets it as JSON arguments. Scan results are parsed for a shop id, which opens the
 * service-selection screen.
 */
package com.cyvolia.rider.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.cyvolia.rider.MyApplicaction;
import com.cyvolia.rider.common.AppContext;
import com.cyvolia.rider.common.InterfaceCom;
import com.cyvolia.rider.R;
import com.cyvolia.rider.activity.ScanCodeAty;
import com.cyvolia.rider.activity.SearchShopAty;
import com.cyvolia.rider.activity.SelectServiceAty;
import com.cyvolia.rider.entity.IntentServiceResult;
import com.cyvolia.rider.entity.NearShopEty;
import com.cyvolia.rider.entity.ScanEty;
import com.cyvolia.rider.utils.ComparatorValues;
import com.cyvolia.rider.utils.ScreenSize;
import com.cyvolia.rider.utils.T;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HomeFragment extends Fragment implements View.OnClickListener,AMapLocationListener{
    private TextView tv_titlebar_name;
    private ImageView img_left_btn,img_right_btn;//图片左右两个按钮
    private Button btn_amap,btn_shop;
    private HomeNearAmapFragment nearAmapFragment;// 首页内的地图fragment
    private HomeNearShopFragment nearShopFragment;//列表fragment
    private ArrayList<Fragment> mFragmentList;//装所有fragment的集合
    private View statusbar;
    /**
     * Holds MAP or LIST. SetCurType reads it to decide which child to show and which tab button
     * gets the highlight colour.
     */
    private int curtype=0;//当前是门店还是地图，0代表地图，1代表列表
    /**
     * Last parsed shop response. It is null until the first request succeeds, and it is reused
     * when the list child is created after data has arrived.
     */
    private NearShopEty nearShopEty;
    private TextView tv_address;

    /**
     * Request codes: CAMERA_CODE goes with the camera permission request, and SCANCODE goes with
     * the scanner activity and is matched in onActivityResult.
     */
    private static final int CAMERA_CODE=102;
    private static final int MAP=0;
    private static final int LIST=1;
    private static final int SCANCODE=103;
    private static final int WRITE_EXTERNAL_STORAGE_CODE=101;
    //声明mLocationOption对象
    private AMapLocationClientOption mLocationOption = null;
    //声明AMapLocationClient类对象
    private AMapLocationClient mlocationClient = null;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroy, so refresh events posted by the list
        // child reach onShowMessageEvent while this fragment exists.
        EventBus.getDefault().register(this);
        tv_titlebar_name=(TextView)view.findViewById(R.id.tv_titlebar_name);
        img_left_btn=(ImageView)view.findViewById(R.id.img_left_btn);
        img_right_btn=(ImageView)view.findViewById(R.id.img_right_btn);
        btn_amap=(Button)view.findViewById(R.id.btn_amap);
        btn_shop=(Button)view.findViewById(R.id.btn_shop);
        statusbar=view.findViewById(R.id.view);
        tv_address=(TextView)view.findViewById(R.id.tv_address);



        // Tapping the address row asks for a new fix through initlocation.
        view.findViewById(R.id.ll_location).setOnClickListener(this);


        initview();


    }

    private void initview() {
        img_left_btn.setOnClickListener(this);
        img_right_btn.setOnClickListener(this);
        btn_amap.setOnClickListener(this);
        btn_shop.setOnClickListener(this);

        // The spacer above the title bar is shown only from KitKat on, where the layout may extend
        // under the status bar; earlier versions hide it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusbar.setVisibility(View.VISIBLE);
        }
        else {
            statusbar.setVisibility(View.GONE);
        }

        img_left_btn.setImageResource(R.drawable.sl_richscan_style);
        // 15 dp of padding on every side, converted to pixels for the screen density.
        int img_left_size = ScreenSize.dip2px(getContext(), 15);
        img_left_btn.setPadding(img_left_size, img_left_size, img_left_size, img_left_size);

        img_right_btn.setVisibility(View.VISIBLE);
        img_right_btn.setImageResource(R.drawable.sl_titlebar_search_style);
        int img_right_size = ScreenSize.dip2px(getContext(), 15);
        img_right_btn.setPadding(img_right_size, img_right_size, img_right_size, img_right_size);
        tv_titlebar_name.setText("附近门店");
        // Must exist before SetCurType runs, because SetCurType adds the first child to it.
        mFragmentList=new ArrayList<Fragment>();
        // curtype starts at MAP, so the map child is created and shown first.
        SetCurType();
        // On M and above, location starts here only if coarse location permission is already
        // granted; no permission request is made from this path.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
        {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                initlocation();
            }

        }
        else
        {
            initlocation();
        }

    }

    public void initlocation()
    {
        // Placeholder text shown until onLocationChanged replaces it with the address. A failed
        // fix only logs, so the placeholder stays.
        tv_address.setText("正在定位中...");
        // The client and its options are built once and reused; later calls only restart it.
        if (mlocationClient==null) {
            mlocationClient = new AMapLocationClient(getContext());
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //是否返回地址信息（默认返回地址信息）
            mLocationOption.setNeedAddress(true);
            //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // Single-shot mode: each startLocation call yields one callback to onLocationChanged
            // instead of continuous updates.
            mLocationOption.setOnceLocation(true);
            mLocationOption.setOnceLocationLatest(true);
            //给定位客户端对象设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
        }
        //启动定位
        mlocationClient.startLocation();

    }
    private void SetCurType()
    {
        // This transaction only hides and shows. A newly created child is added in its own
        // transaction committed just before, and since commits run in order, the add is applied
        // before the show.
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        if (curtype==MAP) {
            // The selected tab's text turns red and the other tab's text turns grey.
            btn_amap.setTextColor(Color.parseColor("#F3382B"));
            btn_shop.setTextColor(Color.parseColor("#323232"));
            if (nearAmapFragment == null) {
                nearAmapFragment = new HomeNearAmapFragment();
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.ll_home_container, nearAmapFragment).commit();
                // Tracked in mFragmentList so hideAndShowFragment can hide it when the other tab
                // is picked.
                mFragmentList.add(nearAmapFragment);
            }
            hideAndShowFragment(fragmentTransaction, nearAmapFragment);
        }
        else
        {
            btn_amap.setTextColor(Color.parseColor("#323232"));
            btn_shop.setTextColor(Color.parseColor("#F3382B"));
            if (nearShopFragment==null)
            {
                Bundle mBundle = new Bundle();
                // If shop data already arrived while only the map was shown, the list child gets
                // it as JSON under "listdata"; otherwise it starts empty and waits for
                // SetListData.
                if (nearShopEty!=null) {
                    mBundle.putString("listdata", new Gson().toJson(nearShopEty));
                }
                nearShopFragment=new HomeNearShopFragment();
                nearShopFragment.setArguments(mBundle);
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.ll_home_container, nearShopFragment).commit();
                mFragmentList.add(nearShopFragment);
            }
            hideAndShowFragment(fragmentTransaction, nearShopFragment);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btn_amap:
                curtype=MAP;
                SetCurType();
                break;
            case R.id.btn_shop:
                curtype=LIST;
                SetCurType();
                break;
            case R.id.img_left_btn:
                IsCamera();
                break;
            case R.id.img_right_btn://搜索按钮
                Intent intent=new Intent();
                intent.setClass(getContext(), SearchShopAty.class);
                startActivity(intent);
                break;
            case R.id.ll_location:
                initlocation();
                break;
        }
    }

    private void IsCamera() {
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
        {
            if ((ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED))
            {

                // The request goes through the activity, so the grant result is delivered to the
                // activity's callback. Scanning starts from here only when permission is already
                // held.
                ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.CAMERA},CAMERA_CODE);
            }
            else
            {
                JumpScanCode();
            }

        }
        else
        {
            JumpScanCode();
        }
    }

    private void JumpScanCode() {
        Intent intent=new Intent();
        intent.setClass(getContext(), ScanCodeAty.class);
        // Started for a result so the decoded text comes back to onActivityResult under SCANCODE.
        startActivityForResult(intent, SCANCODE);
    }

    /**
     * Hides every tracked child that is currently visible, then shows the target, all in the
     * caller's transaction. commitAllowingStateLoss lets the switch commit even after state has
     * been saved. Example: with the map visible and LIST chosen, the map is hidden and the list is
     * shown.
     */
    private void hideAndShowFragment(FragmentTransaction fragmentTransaction, Fragment fragment) {
        for (int i = 0; i < mFragmentList.size(); i++) {
            if (mFragmentList.get(i).isVisible()) {
                fragmentTransaction.hide(mFragmentList.get(i));
            }
        }
        fragmentTransaction.show(fragment).commitAllowingStateLoss();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // Error code 0 is success. The coordinates go to the app-wide controller, where
            // GetNearShop, sequencing and the map child read them back.
            if (aMapLocation.getErrorCode() == 0) {
                MyApplicaction.getController().setLat(aMapLocation.getLatitude());
                MyApplicaction.getController().setLng(aMapLocation.getLongitude());
                tv_address.setText(aMapLocation.getAddress());
                // Every successful fix triggers a new shop query.
                GetNearShop();
            } else {
                //定位失败
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }

    private void GetNearShop() {
        double lat = MyApplicaction.getController().getLat();
        double lng = MyApplicaction.getController().getLng();
        // GET request to the nearby-shop endpoint with the current coordinates as the lat and lng
        // query parameters.
        RequestParams params=new RequestParams(InterfaceCom.NEARSHOP);
        params.addQueryStringParameter("lat",String.valueOf(lat));
        params.addQueryStringParameter("lng",String.valueOf(lng));

        Log.e("lat",String.valueOf(lat));
        Log.e("lng",String.valueOf(lng));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("附近的门店",result);
                // The whole response replaces the previous one before being processed.
                nearShopEty=new Gson().fromJson(result,NearShopEty.class);
                processnearshop();


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("error",ex.getMessage()+"error");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public void processnearshop()
    {
        // Code "1" marks a successful response. For anything else with a body, the server's msg is
        // shown as a toast.
        if (nearShopEty!=null&&TextUtils.equals("1",nearShopEty.getCode())) {
            // Distances must be filled in before the sort, which applies ComparatorValues to the
            // info list.
            sequencing();
            //按照距离排序
            Collections.sort(nearShopEty.getInfo(),new ComparatorValues());
            // Only children already created receive the data here; a list child created later
            // reads nearShopEty through its arguments instead.
            if (nearAmapFragment!=null) {
                nearAmapFragment.ShowShopMap(nearShopEty);
            }
            if (nearShopFragment!=null)
            {
                nearShopFragment.SetListData(nearShopEty);
            }
        }
        else
        {
            if (nearShopEty!=null)
            {
                T.show(getContext(),nearShopEty.getMsg());
            }
        }
    }

    private void sequencing() {
        // For each shop, the straight-line distance from the stored location to the shop's parsed
        // coordinates is stored as a string in kilometres.
        for (int i = 0; i < nearShopEty.getInfo().size(); i++) {
            NearShopEty.InfoBean infoBean = nearShopEty.getInfo().get(i);
            double lat = MyApplicaction.getController().getLat();
            double lng = MyApplicaction.getController().getLng();
            LatLng mylatLng=new LatLng(lat,lng);

            // Shop coordinates arrive as strings; a non-numeric value makes parseDouble throw.
            double shoplat = Double.parseDouble(infoBean.getShop_lat());
            double shoplng = Double.parseDouble(infoBean.getShop_lng());
            LatLng shoplatLng=new LatLng(shoplat,shoplng);

            // calculateLineDistance returns metres, so dividing by 1000 gives kilometres: 2350 m
            // becomes 2.35, which is stored as "2.35".
            float distance =AMapUtils.calculateLineDistance(mylatLng, shoplatLng)/1000;

            nearShopEty.getInfo().get(i).setDistance(String.valueOf(distance));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SCANCODE://扫码

                if (data != null)
                {
                    try {
                        // The scanner returns its text under "scan" and it is parsed as ScanEty
                        // JSON. Malformed JSON lands in the catch and shows the same prompt as a
                        // missing shop id.
                        String scan = data.getStringExtra("scan");
                        ScanEty scanEty=new Gson().fromJson(scan,ScanEty.class);
                        if (scanEty!=null&&!TextUtils.isEmpty(scanEty.getShop_id()))
                        {
                            Intent intent=new Intent();
                            // Passed on as "shop_id" to the service-selection screen.
                            intent.putExtra("shop_id",scanEty.getShop_id());
                            intent.setClass(getActivity(), SelectServiceAty.class);
                            startActivity(intent);
                        }
                        else
                        {
                            T.show(getContext(),"请扫描门店二维码!");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        T.show(getContext(),"请扫描门店二维码!");
                    }
                }
                break;
        }

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(IntentServiceResult intentServiceResult)
    {
        // REFRESHHOME is posted by the list child's pull-to-refresh. Answering with a new fix
        // leads through onLocationChanged and GetNearShop to fresh data, which ends the refresh.
        if (intentServiceResult.getCode()==AppContext.REFRESHHOME)
        {
            //如果刷新位置了就重新请求
            initlocation();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
