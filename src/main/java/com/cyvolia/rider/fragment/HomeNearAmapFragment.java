/*
 * Shows nearby shops on an AMap TextureMapView inside the home screen. The map starts at zoom 12
 * on a fixed default position. ShowShopMap, called by HomeFragment with each successful shop
 * response, recentres on the stored user location, enables the location layer and draws one
 * text-label marker per shop. Each marker carries its shop as JSON in its snippet, which the click
 * listener hands to ShopDialog; the dialog's right button opens the store details screen. The
 * lifecycle overrides forward each event to the map view.
 */
package com.cyvolia.rider.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.google.gson.Gson;
import com.cyvolia.rider.MyApplicaction;
import com.cyvolia.rider.R;
import com.cyvolia.rider.activity.StoresDetailsAty;
import com.cyvolia.rider.dialog.ShopDialog;
import com.cyvolia.rider.entity.NearShopEty;

import java.util.List;

/**
 * 首页的地图界面
 */

public class HomeNearAmapFragment extends Fragment implements LocationSource{
    private TextureMapView mapView;
    private AMap aMap;
    private MyLocationStyle myLocationStyle;
    private ShopDialog shopDialog;
    private boolean islocation=false;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        return inflater.inflate(R.layout.fragment_nearamap, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mapView = (TextureMapView)view.findViewById(R.id.home_map);
        // Passing the saved state lets the map restore itself; onSaveInstanceState below writes
        // that state.
        mapView.onCreate(savedInstanceState);  //必须要写
        aMap = mapView.getMap();
        aMap.moveCamera(CameraUpdateFactory.zoomTo(12f));
        // Set before any marker exists, so every marker added by ShowShopMap uses this listener.
        aMap.setOnMarkerClickListener(markerClickListener);


        // Fixed starting view, kept until ShowShopMap moves the camera to the user's location.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(31.196099, 121.339766), 12, 0, 0));

        aMap.moveCamera(cameraUpdate);
    }

    private void initLocationStyle()
    {

        MyLocationStyle myLocationStyle = new MyLocationStyle();  //定位蓝点
        myLocationStyle.myLocationType(0);
        myLocationStyle.interval(2000);//设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        // The location dot uses the shop logo image instead of the default icon.
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_shop_logo)));
        aMap.setMyLocationStyle(myLocationStyle);
        // Shows the map's own locate button and turns on the location layer with the style above.
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
    }

    public void ShowShopMap(NearShopEty nearShopEty)
    {
        // Removes earlier markers so repeated responses rebuild the map instead of stacking
        // duplicates. Requires onViewCreated to have set aMap.
        aMap.clear();
        double lat = MyApplicaction.getController().getLat();
        double lng = MyApplicaction.getController().getLng();
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(lat,lng), 12, 0, 0));
        aMap.moveCamera(cameraUpdate);
        // The location style is reapplied after clear on every call.
        initLocationStyle();
        List<NearShopEty.InfoBean> info = nearShopEty.getInfo();

        for (int i = 0; i < info.size(); i++) {
            NearShopEty.InfoBean infoBean = info.get(i);
            String shop_lat = infoBean.getShop_lat();
            String shop_lng = infoBean.getShop_lng();
            LatLng latlng=new LatLng(Double.parseDouble(shop_lat),Double.parseDouble(shop_lng));
            //自定义marker

            View view = getActivity().getLayoutInflater().inflate(R.layout.layout_shop, null);
            TextView tv_name=(TextView)view.findViewById(R.id.tv_name);
            tv_name.setText(infoBean.getShop_name());
            // The view is never attached to a window, so it is measured with no size limit and
            // laid out at its natural size. Without this step the drawing cache would be empty.
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(w, h);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            // 利用bitmap生成缓存图片
            view.buildDrawingCache();
            Bitmap bitmap = view.getDrawingCache();
            String infoJson = new Gson().toJson(infoBean);
            // anchor(0,1) pins the bitmap's bottom-left corner to the shop position; the snippet
            // keeps the shop JSON for the click listener.
            aMap.addMarker(new MarkerOptions().anchor(0,1).position(latlng).icon(BitmapDescriptorFactory.fromBitmap(bitmap)).snippet(infoJson).draggable(true));
        }

    }

    AMap.OnMarkerClickListener markerClickListener=new AMap.OnMarkerClickListener() {

        @Override
        public boolean onMarkerClick(Marker marker) {
            // Markers without a snippet open nothing, but the click is still consumed by returning
            // true.
            String snippet = marker.getSnippet();
            if (!TextUtils.isEmpty(snippet))
            {
                shopDialog = ShopDialog.newInstance(snippet);
                shopDialog.Setistener(new ShopDialog.MenuDialogListener() {
                    @Override
                    public void RightButtonClick(final int shopid) {

                        // Starts the details screen on the UI thread, passing the shop id as a
                        // string under "shopid".
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent=new Intent();
                                intent.putExtra("shopid",String.valueOf(shopid));
                                intent.setClass(getContext(), StoresDetailsAty.class);
                                startActivity(intent);
                            }
                        });
                    }
                });
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                shopDialog.show(ft,"df");
            }
            // Returning true consumes the click, so the map's default marker handling does not
            // run.
            return true;
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each lifecycle forward keeps the map view's rendering and resources in step with the
        // fragment.
        mapView.onDestroy();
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
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // The location-source callbacks only log; the listener passed in is not kept.
        Log.e("定位监听","activate");
    }


    @Override
    public void deactivate() {
        Log.e("定位监听","deactivate");
    }
}
