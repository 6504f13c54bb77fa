/*
 * Shows the account's bound vehicle on an AMap map, with a pop-up window that gives its details
 * and street address. On view creation the camera goes to a fixed start point, then the account's
 * bound vehicles are fetched with the stored token. The first vehicle's IMEI is used to fetch its
 * live info, which becomes a marker whose snippet holds the whole info object as JSON. The custom
 * info window parses that snippet back, fills its text views, records curimei and starts an async
 * reverse geocode whose callback writes into tv_address. Picking a vehicle in the list activity
 * clears the map and loads that IMEI, and every host lifecycle call is forwarded to mapView.
 */
package com.cyvolia.rider.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.gson.Gson;
import com.cyvolia.rider.MyApplicaction;
import com.cyvolia.rider.common.InterfaceCom;
import com.cyvolia.rider.R;
import com.cyvolia.rider.activity.CarTrajectoryAty;
import com.cyvolia.rider.activity.LoginAty;
import com.cyvolia.rider.activity.MyVehiclesAty;
import com.cyvolia.rider.activity.VehicleDetailsAty;
import com.cyvolia.rider.dialog.DateDialog;
import com.cyvolia.rider.dialog.ProgressDialog;
import com.cyvolia.rider.entity.CarInfoEty;
import com.cyvolia.rider.entity.VehiclesEty;
import com.cyvolia.rider.utils.ScreenSize;
import com.cyvolia.rider.utils.T;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GpsFragment extends Fragment implements View.OnClickListener, AMap.InfoWindowAdapter, DateDialog.MenuDialogListener, GeocodeSearch.OnGeocodeSearchListener {

    /**
     * The map view only works if the host's lifecycle calls reach it, which is why the overrides
     * below forward them.
     */
    private TextureMapView mapView;
    private AMap aMap;
    private View statusbar;
    private ProgressDialog progressDialog;
    private TextView tv_titlebar_name;
    private ImageView img_right_btn;
    private CarInfoEty carInfoEty;
    private View infoWindow;
    private GeocodeSearch geocoderSearch;
    /**
     * Holds the latest reverse-geocode request; a new one is built on every render.
     */
    private RegeocodeQuery query;
    /**
     * Points at the address view of the window rendered last, so a reverse-geocode result is
     * always written there.
     */
    private TextView tv_address;
    /**
     * Set in render; read by the details button and by RightButtonClick to say which vehicle to
     * open or trace.
     */
    private String curimei;
    private DateDialog datedialog;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gps, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.img_left_btn).setVisibility(View.GONE);
        img_right_btn = (ImageView) view.findViewById(R.id.img_right_btn);
        statusbar = view.findViewById(R.id.view);
        mapView = (TextureMapView) view.findViewById(R.id.gps_map);
        tv_titlebar_name = (TextView) view.findViewById(R.id.tv_titlebar_name);
        // Passing the saved bundle lets the map restore its state; onSaveInstanceState writes into
        // the same bundle.
        mapView.onCreate(savedInstanceState);// 必须要写
        aMap = mapView.getMap();
        // From here on, every marker's pop-up is built by getInfoWindow below.
        aMap.setInfoWindowAdapter(this);
        initview();
    }

    private void initview() {
        // Start view before any vehicle loads: zoom 12, no tilt, no bearing.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(31.196099, 121.339766), 12, 0, 0));
        aMap.moveCamera(cameraUpdate);
        // The geocoder must exist before any marker can be rendered, and markers come only from
        // GetBindingVehicles, which is called later in this method.
        geocoderSearch = new GeocodeSearch(getContext());
        geocoderSearch.setOnGeocodeSearchListener(this);
        //页面标题
        tv_titlebar_name.setText("实时车况");
        img_right_btn.setOnClickListener(this);

        // The status-bar placeholder view is shown only on API 19 and up and hidden below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusbar.setVisibility(View.VISIBLE);
        } else {
            statusbar.setVisibility(View.GONE);
        }
        img_right_btn.setVisibility(View.VISIBLE);
        img_right_btn.setImageResource(R.drawable.sl_titlebar_car_style);
        // 15dp is turned into pixels for this screen and used as padding on all four sides of the
        // right button.
        int img_right_size = ScreenSize.dip2px(getContext(), 15);
        img_right_btn.setPadding(img_right_size, img_right_size, img_right_size, img_right_size);
        GetBindingVehicles();
    }

    /**
     * 查询绑定的车辆
     */
    private void GetBindingVehicles() {
        String token = MyApplicaction.getController().getToken();
        RequestParams params = new RequestParams(InterfaceCom.MYCAR);
        //有缓存
        params.setCacheMaxAge(100);
        params.addQueryStringParameter("token", token);
        progressDialog = new ProgressDialog();
        progressDialog.ShowDialog(getContext(), "正在加载中");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // The dialog is dismissed before the isAdded check, so it closes even when the
                // fragment has already left.
                progressDialog.DisMiss();
                if (!isAdded()) {//页面已离开时不再处理
                    return;
                }
                Log.e("我的车辆", s);
                VehiclesEty vehiclesEty = new Gson().fromJson(s, VehiclesEty.class);
                processvehicles(vehiclesEty);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                progressDialog.DisMiss();
                if (isAdded()) {
                    T.show(getContext(), getString(R.string.fail));
                }
            }

            @Override
            public void onCancelled(CancelledException e) {
                progressDialog.DisMiss();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 处理我的车辆
     *
     * @param vehiclesEty
     */
    private void processvehicles(VehiclesEty vehiclesEty) {
        // Only the first bound vehicle is loaded. An empty list asks the user to bind a vehicle,
        // while a null response or null list does nothing.
        if (vehiclesEty != null && vehiclesEty.getInfo() != null && vehiclesEty.getInfo().size() > 0) {
            VehiclesEty.InfoBean infoBean = vehiclesEty.getInfo().get(0);
            GetVehiclesInfo(infoBean.getBinding_imei());
        } else if (vehiclesEty != null && vehiclesEty.getInfo() != null && vehiclesEty.getInfo().size() == 0) {
            T.show(getContext(), "当前账号未绑定车辆，请前往绑定！");
        }
    }

    @Override
    public void onClick(View v) {
        // Shared handler for the title-bar button and the info window's two buttons, which render
        // wires to this fragment.
        switch (v.getId()) {
            case R.id.img_right_btn:
                if (IsLogin()) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), MyVehiclesAty.class);
                    // Request code IMEI (300) routes the chosen vehicle back to the IMEI branch of
                    // onActivityResult.
                    startActivityForResult(intent, IMEI);
                }
                break;
            case R.id.btn_locus:
                // A new date dialog is made on each click; this fragment is its listener, so the
                // chosen range arrives in RightButtonClick.
                datedialog = DateDialog.newInstance();
                datedialog.Setistener(this);
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                datedialog.show(ft, "df");
                break;
            case R.id.btn_details:
                Intent intent = new Intent();
                // curimei was set when render filled the window that holds this button.
                intent.putExtra("imei", curimei);
                intent.setClass(getContext(), VehicleDetailsAty.class);
                startActivityForResult(intent, UNBUNDLE);
                break;
            default:
                break;
        }
    }

    /**
     * Request codes that onActivityResult uses to tell the two child activities apart; they only
     * need to differ.
     */
    private static final int IMEI = 300;
    private static final int UNBUNDLE = 400;

    /**
     * Returns false and opens the login screen when no token is stored; callers then skip their
     * action.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case IMEI:
                if (data != null) {
                    // Clears every marker before loading the returned IMEI, so only the newly
                    // chosen vehicle shows; if the "imei" extra is missing, null is sent as the
                    // query value.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            aMap.clear();
                            String imei = data.getStringExtra("imei");
                            GetVehiclesInfo(imei);
                        }
                    });
                }
                break;
            case UNBUNDLE:
                if (data != null) {
                    // Any non-null result from the details screen clears the map and nothing is
                    // reloaded, so it stays empty until another vehicle is picked.
                    aMap.clear();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取车辆信息
     */
    private void GetVehiclesInfo(String imei) {
        String token = MyApplicaction.getController().getToken();
        //查询车辆信息
        RequestParams params = new RequestParams(InterfaceCom.CARINFO);
        //有缓存
        params.setCacheMaxAge(100);
        params.addQueryStringParameter("imei", imei);
        params.addQueryStringParameter("token", token);
        // Each call makes a new dialog and replaces the field, so the callbacks close the dialog
        // of the latest request.
        progressDialog = new ProgressDialog();
        progressDialog.ShowDialog(getContext(), "正在加载中");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Unlike the vehicle-list request, the dialog is not closed here; onFinished
                // closes it, and that also covers this early return.
                if (!isAdded()) {//页面已离开时不再处理
                    return;
                }
                Log.e("车辆信息", s);
                carInfoEty = new Gson().fromJson(s, CarInfoEty.class);
                processcarinfo();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                progressDialog.DisMiss();
            }

            @Override
            public void onCancelled(CancelledException e) {
                progressDialog.DisMiss();
            }

            @Override
            public void onFinished() {
                progressDialog.DisMiss();
            }
        });
    }

    /**
     * 处理车辆信息
     */
    private void processcarinfo() {
        // A code of "1" means success; any other code shows the server's message. A null entity
        // shows nothing.
        if (carInfoEty != null && TextUtils.equals("1", carInfoEty.getCode())) {
            double lat = carInfoEty.getInfo().getLat();
            double lng = carInfoEty.getInfo().getLng();
            LatLng latLng = new LatLng(lat, lng);
            // Centres on the vehicle at zoom 16, closer than the start view's 12.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 16, 0, 0));
            aMap.moveCamera(cameraUpdate);
            // An anchor of 0.5,0.5 centres the icon on the point. The snippet carries the full
            // entity as JSON so render can rebuild it from the marker alone, and each fetch adds a
            // marker without removing earlier ones.
            aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).
                    position(latLng).
                    icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_vehicle_logo))).
                    snippet(new Gson().toJson(carInfoEty)).
                    draggable(true));
        } else if (carInfoEty != null) {
            T.show(getContext(), carInfoEty.getMsg());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume, pause, save and destroy are forwarded to the map so its rendering follows the
        // fragment.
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
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Returning null here leaves the pop-up entirely to getInfoWindow.
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // One inflated view is reused for every marker and filled again on each call.
        if (infoWindow == null) {
            infoWindow = LayoutInflater.from(getContext()).
                    inflate(R.layout.custom_info_window, null);
        }
        render(marker, infoWindow);
        return infoWindow;
    }

    /**
     * 自定义infowinfow窗口
     */
    public void render(Marker marker, View view) {
        // Rebuilds the vehicle from the marker's own snippet, so each marker's window shows that
        // marker's data.
        String snippet = marker.getSnippet();
        CarInfoEty curcarInfoEty = new Gson().fromJson(snippet, CarInfoEty.class);
        TextView tv_imei = (TextView) view.findViewById(R.id.tv_imei);
        TextView tv_speed = (TextView) view.findViewById(R.id.tv_speed);
        TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
        // Stored in a field so the async reverse-geocode callback can reach this text view later.
        tv_address = (TextView) view.findViewById(R.id.tv_address);
        // Both buttons route to onClick, which tells them apart by view id.
        view.findViewById(R.id.btn_locus).setOnClickListener(this);
        view.findViewById(R.id.btn_details).setOnClickListener(this);
        CarInfoEty.InfoBean info = curcarInfoEty.getInfo();
        curimei = info.getImei();
        tv_imei.setText(info.getCar_number());
        // Speed is shown with a "km/h" suffix, so a speed of 35 reads "35km/h".
        tv_speed.setText(String.format("%skm/h", info.getSpeed()));
        tv_time.setText(info.getServer_time());
        // Placeholder text shown until onRegeocodeSearched supplies the address.
        tv_address.setText("正在获取定位信息...");
        //逆地址解析
        double lat = carInfoEty.getInfo().getLat();
        double lng = carInfoEty.getInfo().getLng();
        LatLonPoint latLonPoint = new LatLonPoint(lat, lng);
        // Looks up the address within a 10-metre radius, with the point given in AMap coordinates;
        // the result arrives in onRegeocodeSearched.
        query = new RegeocodeQuery(latLonPoint, 10, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);

    }

    @Override
    public void RightButtonClick(String starttiem, String endtime) {
        Intent intent = new Intent();
        intent.setClass(getContext(), CarTrajectoryAty.class);
        intent.putExtra("start_tiem", starttiem);
        intent.putExtra("end_tiem", endtime);
        intent.putExtra("imei", curimei);
        startActivity(intent);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // 1000 is the search service's success code; any other code, or an empty result, leaves
        // the placeholder text in place.
        if (rCode == 1000) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null) {
                String formatAddress = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                tv_address.setText(formatAddress);
            }
        }
    }


}
