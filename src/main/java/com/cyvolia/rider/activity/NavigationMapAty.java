package com.cyvolia.rider.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.cyvolia.rider.MyApplicaction;
import com.cyvolia.rider.R;
import com.cyvolia.rider.utils.SetState;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 到门店的驾车路线
 */

public class NavigationMapAty extends AppCompatActivity implements RouteSearch.OnRouteSearchListener {
    @ViewInject(R.id.map)
    private TextureMapView mapView;

    @ViewInject(R.id.tv_titlebar_name)
    private TextView tv_titlebar_name;

    private AMap aMap;
    private double startlat;//我的位置
    private double startlng;
    private double endlat;//门店位置
    private double endlng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_map_aty);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SetState.setTranslucentStatus(this, 0);
        }
        MyApplicaction.getController().getActivityManager().pushActivity(this);
        x.view().inject(this);
        mapView.onCreate(savedInstanceState);
        initview();
    }

    private void initview() {
        aMap = mapView.getMap();
        Intent intent = getIntent();
        tv_titlebar_name.setText(intent.getStringExtra("endpoint"));
        startlat = MyApplicaction.getController().getLat();
        startlng = MyApplicaction.getController().getLng();
        endlat = Double.parseDouble(intent.getStringExtra("lat"));
        endlng = Double.parseDouble(intent.getStringExtra("lng"));
        //起点、终点
        aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                .position(new LatLng(startlat, startlng))
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_map_start))));
        aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                .position(new LatLng(endlat, endlng))
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_map_destination))));
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(startlat, startlng), 14, 0, 0));
        aMap.moveCamera(cameraUpdate);
        //进行路线规划
        RouteSearch routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        LatLonPoint mylatLonPoint = new LatLonPoint(startlat, startlng);
        LatLonPoint shoplatLonPoint = new LatLonPoint(endlat, endlng);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mylatLonPoint, shoplatLonPoint);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 12, null,
                null, "");
        routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
    }

    @Event(type = View.OnClickListener.class, value = {R.id.img_left_btn})
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.img_left_btn:
                finish();
                break;
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(final DriveRouteResult driveRouteResult, final int errorCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 1000 为成功，画出第一条路径；否则连接起点和终点
                List<LatLng> latLngs = new ArrayList<>();
                latLngs.add(new LatLng(startlat, startlng));
                if (1000 == errorCode) {
                    List<DrivePath> paths = driveRouteResult.getPaths();
                    if (paths.size() > 0) {
                        for (DriveStep driveStep : paths.get(0).getSteps()) {
                            for (LatLonPoint latLonPoint : driveStep.getPolyline()) {
                                latLngs.add(new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude()));
                            }
                        }
                    }
                }
                latLngs.add(new LatLng(endlat, endlng));
                aMap.addPolyline(new PolylineOptions().
                        addAll(latLngs).width(20).color(Color.parseColor("#0CFE0C")));
                LatLngBounds bounds = new LatLngBounds(
                        new LatLng(Math.min(startlat, endlat), Math.min(startlng, endlng)),
                        new LatLng(Math.max(startlat, endlat), Math.max(startlng, endlng)));
                aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
            }
        });
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        MyApplicaction.getController().getActivityManager().popActivity(this);
        super.onDestroy();
    }
}
