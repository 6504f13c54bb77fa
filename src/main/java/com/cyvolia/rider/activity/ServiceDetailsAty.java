/*
 * Shows one shop's details and its service list, lets the rider toggle services and type an extra
 * amount, and sends the selection to the payment confirmation screen. onCreate injects views and
 * calls initview, which reads the shop id from the intent and requests the shop details. A
 * successful response is parsed into serviceDetailsEty, which processservice renders and which the
 * item toggling, pay, navigation and route steps later read. After rendering, a single location
 * fix is requested; on success it stores the rider position in the application controller and
 * starts a driving route search whose first path length fills the distance label. The title bar's
 * right button opens a scanner whose result, parsed as a shop code, opens that shop's service
 * selection.
 */
package com.cyvolia.rider.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.cyvolia.rider.MyApplicaction;
import com.cyvolia.rider.common.InterfaceCom;
import com.cyvolia.rider.R;
import com.cyvolia.rider.adapter.ServiceTypeAdp;
import com.cyvolia.rider.entity.ScanEty;
import com.cyvolia.rider.entity.SelectServiceInfoEty;
import com.cyvolia.rider.entity.ServiceDetailsEty;
import com.cyvolia.rider.utils.InputMoney;
import com.cyvolia.rider.utils.MoneyUtil;
import com.cyvolia.rider.utils.ScreenSize;
import com.cyvolia.rider.utils.SetState;
import com.cyvolia.rider.utils.T;
import com.cyvolia.rider.views.FullyLinearLayoutManager;
import com.cyvolia.rider.views.SpacesItemDecoration;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 进行服务类型的选择
 */

public class ServiceDetailsAty extends AppCompatActivity implements RouteSearch.OnRouteSearchListener, AMapLocationListener, ServiceTypeAdp.OnRecyclerViewListener {
    @ViewInject(R.id.img_right_btn)
    private ImageView img_right_btn;
    @ViewInject(R.id.recyclerview)
    private RecyclerView recyclerview;
    /**
     * Created only in processservice once shop data has arrived; onItemClick redraws rows through
     * it.
     */
    private ServiceTypeAdp serviceTypeAdp;
    @ViewInject(R.id.tv_hint)
    private TextView tv_hint;
    /**
     * Parsed shop details response, null until the request succeeds. Its service beans carry the
     * selected flag that onItemClick flips and GetSelectSetvice reads, so the current selection
     * lives only in these beans.
     */
    private ServiceDetailsEty serviceDetailsEty;
    /**
     * Optional extra amount that is added to the total of the selected services.
     */
    @ViewInject(R.id.edt_money)
    private EditText edt_money;
    @ViewInject(R.id.banner)
    private Banner banner;
    @ViewInject(R.id.tv_titlebar_name)
    private TextView tv_titlebar_name;
    @ViewInject(R.id.tv_distance)
    private TextView tv_distance;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.ratingbar)
    private RatingBar ratingbar;
    @ViewInject(R.id.tv_level)
    private TextView tv_level;
    @ViewInject(R.id.tv_announcement)
    private TextView tv_announcement;
    @ViewInject(R.id.type_1)
    private TextView type_1;
    @ViewInject(R.id.type_2)
    private TextView type_2;
    @ViewInject(R.id.type_3)
    private TextView type_3;
    /**
     * Request code passed with the camera permission request in IsCamera.
     */
    private static final int CAMERA_CODE = 100;
    /**
     * Request code for the scanner activity; onActivityResult acts only on results carrying this
     * code.
     */
    private static final int SCANCODE = 103;
    /**
     * Read from the launching intent's "shopid" extra, sent as the shop_id query parameter and
     * forwarded to the confirmation screen.
     */
    private String shopid;
    //声明mlocationClient对象
    private AMapLocationClient mlocationClient;
    //声明mLocationOption对象
    private AMapLocationClientOption mLocationOption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_details_aty);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            SetState.setTranslucentStatus(this, 0);
        }
        // Registers with the application's activity manager; onDestroy pops it again, so the two
        // calls stay paired.
        MyApplicaction.getController().getActivityManager().pushActivity(this);
        // Injection must run before initview, which uses every injected view field.
        x.view().inject(this);
        initview();
    }

    /**
     * Handles clicks for the back, navigation, pay and scan views bound by the annotation.
     */
    @Event(type = View.OnClickListener.class,
            value = {R.id.img_left_btn, R.id.ll_navigation, R.id.btn_pay, R.id.img_right_btn})
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.img_left_btn:
                finish();
                break;
            case R.id.btn_pay://支付
                // IsLogin opens the login screen and returns false when there is no token, so
                // nothing else happens on this tap.
                if (IsLogin()) {
                    List<ServiceDetailsEty.InfoBean.ShopServiceInfoBean> selectdata = GetSelectSetvice();
                    if (selectdata.size() > 0) {
                        SelectServiceInfoEty selectServiceInfoEty = GetSelectServiceInfo(selectdata);
                        Intent intent2confirm = new Intent();
                        // The selection goes over as JSON together with the shop id; for example,
                        // services 3 and 7 priced 10 and 5 plus 2 typed in give typeid "3,7" and
                        // money 17, as MoneyUtil formats it.
                        intent2confirm.putExtra("service_info", new Gson().toJson(selectServiceInfoEty));
                        intent2confirm.putExtra("shop_id", shopid);
                        intent2confirm.setClass(this, ConfirmPayAty.class);
                        startActivity(intent2confirm);
                    } else {
                        T.show(this, "请选择服务");
                    }
                }
                break;
            case R.id.img_right_btn://扫码
                IsCamera();
                break;
            case R.id.ll_navigation:
                // serviceDetailsEty has no info until the shop details request succeeds.
                if (serviceDetailsEty != null && serviceDetailsEty.getInfo() != null) {
                    ServiceDetailsEty.InfoBean info = serviceDetailsEty.getInfo();
                    Intent intent2navigation = new Intent();
                    intent2navigation.putExtra("endpoint", info.getShop_name());
                    intent2navigation.putExtra("lat", info.getShop_lat());
                    intent2navigation.putExtra("lng", info.getShop_lng());
                    intent2navigation.setClass(this, NavigationMapAty.class);
                    startActivity(intent2navigation);
                } else {
                    // Shown whenever the details are absent, including after a failed load.
                    T.show(this, "正在获取当前的位置信息！");
                }
                break;
        }
    }

    /**
     * 获取所有选择的服务
     */
    private List<ServiceDetailsEty.InfoBean.ShopServiceInfoBean> GetSelectSetvice() {
        // Collects, in list order, each service bean whose selected flag is set; returns an empty
        // list when the details or the service list are missing, which the pay handler treats as
        // nothing chosen.
        List<ServiceDetailsEty.InfoBean.ShopServiceInfoBean> selectdata = new ArrayList<>();
        if (serviceDetailsEty != null && serviceDetailsEty.getInfo() != null
                && serviceDetailsEty.getInfo().getShop_service_info() != null) {
            List<ServiceDetailsEty.InfoBean.ShopServiceInfoBean> shop_service_info = serviceDetailsEty.getInfo().getShop_service_info();
            for (int i = 0; i < shop_service_info.size(); i++) {
                ServiceDetailsEty.InfoBean.ShopServiceInfoBean shopServiceInfoBean = shop_service_info.get(i);
                boolean isselect = shopServiceInfoBean.isIsselect();
                if (isselect) {
                    selectdata.add(shopServiceInfoBean);
                }
            }
        }
        return selectdata;
    }

    /**
     * 获取选择的服务的详细数据并传递给确认界面
     */
    private SelectServiceInfoEty GetSelectServiceInfo(List<ServiceDetailsEty.InfoBean.ShopServiceInfoBean> infoBeans) {
        // Prices are summed as strings through MoneyUtil starting from "0", ids are joined with
        // commas, then the typed extra amount is added, counting as 0 when blank.
        SelectServiceInfoEty selectServiceInfoEty = new SelectServiceInfoEty();
        StringBuilder builder_typeid = new StringBuilder();
        String money = "0";
        for (ServiceDetailsEty.InfoBean.ShopServiceInfoBean info : infoBeans) {
            money = MoneyUtil.moneyAdd(money, info.getService_price());
            // Only the first id goes in without a leading comma; ids 3, 7 and 9 become "3,7,9".
            if (TextUtils.isEmpty(builder_typeid.toString())) {
                builder_typeid.append(String.valueOf(info.getService_id()));
            } else {
                builder_typeid.append(",").append(String.valueOf(info.getService_id()));
            }
        }
        String trim = edt_money.getText().toString().trim();
        money = MoneyUtil.moneyAdd(money, TextUtils.isEmpty(trim) ? "0" : trim);
        selectServiceInfoEty.setService_typeid(builder_typeid.toString());
        selectServiceInfoEty.setMoney(money);
        // Others_money keeps the raw trimmed text, so it is empty when nothing was typed, while
        // money already includes the amount.
        selectServiceInfoEty.setOthers_money(trim);
        return selectServiceInfoEty;
    }

    /**
     * On Android 6.0 and later the camera permission is checked at runtime; when it is missing it
     * is requested and the scanner is not opened on this tap. Older versions open the scanner
     * directly.
     */
    private void IsCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_CODE);
            } else {
                JumpScanCode();
            }
        } else {
            JumpScanCode();
        }
    }

    private void JumpScanCode() {
        Intent intent = new Intent();
        intent.setClass(this, ScanCodeAty.class);
        // Started for a result so onActivityResult can read the scanned text under SCANCODE.
        startActivityForResult(intent, SCANCODE);
    }

    /**
     * Order matters: the shop id must be read before GetShopServiceDetails uses it, and the banner
     * loader and size are set before the data arrives and starts the banner.
     */
    private void initview() {
        InputFilter[] filters = {new InputMoney()};
        edt_money.setFilters(filters);
        shopid = getIntent().getStringExtra("shopid");
        recyclerview.setNestedScrollingEnabled(false);
        recyclerview.setLayoutManager(new FullyLinearLayoutManager(this));
        //设置间隔
        recyclerview.addItemDecoration(new SpacesItemDecoration(this, 0));
        banner.setImageLoader(new GlideImageLoader());
        img_right_btn.setVisibility(View.VISIBLE);
        img_right_btn.setImageResource(R.drawable.sl_richscan_style);
        // 15dp of padding on each side, converted to pixels for this screen.
        int img_right_size = ScreenSize.dip2px(this, 15f);
        img_right_btn.setPadding(img_right_size, img_right_size, img_right_size, img_right_size);
        SetBannerSize();
        GetShopServiceDetails();
    }

    /**
     * Banner image loader that binds through the xUtils image module with center-crop scaling.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            ImageOptions imageOptions = new ImageOptions.Builder()
                    .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                    .build();
            // The cast requires each banner item to be a String; GetBannerList supplies only
            // strings.
            x.image().bind(imageView, (String) path, imageOptions);
        }
    }

    /**
     * Makes the banner full width and two thirds of the screen width tall; a 1080-pixel-wide
     * screen gives 2160 / 3 = 720. MoneyUtil returns the quotient as text, which is parsed and
     * truncated to an int.
     */
    private void SetBannerSize() {
        //设置高度为屏幕宽度的2/3
        int widthsize = ScreenSize.getwidthsize(this);
        int height = (int) Double.parseDouble(MoneyUtil.moneydiv(String.valueOf(widthsize * 2), "3"));
        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = height;
        banner.setLayoutParams(layoutParams);
    }

    /**
     * Fetches the shop details by shop_id with an xUtils GET and shows the hint view while
     * loading. onSuccess parses the body and renders it through processservice. On error or cancel
     * the hint shows a failure text, and onFinished, which xUtils runs after every outcome, hides
     * the hint again.
     */
    private void GetShopServiceDetails() {
        RequestParams params = new RequestParams(InterfaceCom.SHOPINFO);
        params.addQueryStringParameter("shop_id", shopid);
        tv_hint.setVisibility(View.VISIBLE);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e("门店服务的详情", s);
                serviceDetailsEty = new Gson().fromJson(s, ServiceDetailsEty.class);
                processservice();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                tv_hint.setVisibility(View.VISIBLE);
                tv_hint.setText("数据加载异常！");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                tv_hint.setVisibility(View.VISIBLE);
                tv_hint.setText("数据加载异常！");
            }

            @Override
            public void onFinished() {
                tv_hint.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Flips the selected flag on the bean at this position in serviceDetailsEty's list, the same
     * list handed to the adapter, and redraws only that row.
     */
    @Override
    public void onItemClick(View view, int position) {
        ServiceDetailsEty.InfoBean.ShopServiceInfoBean shopServiceInfoBean =
                serviceDetailsEty.getInfo().getShop_service_info().get(position);
        boolean isselect = shopServiceInfoBean.isIsselect();
        shopServiceInfoBean.setIsselect(!isselect);
        serviceTypeAdp.notifyItemChanged(position);
    }

    /**
     * Renders only when the response code is "1"; any other code shows the server message as a
     * toast. It fills the title, name, rating and notice, toggles three service-type labels, feeds
     * the banner, builds the service adapter and only then starts location.
     */
    private void processservice() {
        if (serviceDetailsEty != null) {
            if (TextUtils.equals("1", serviceDetailsEty.getCode())) {
                ServiceDetailsEty.InfoBean info = serviceDetailsEty.getInfo();
                tv_titlebar_name.setText(info.getShop_name());
                tv_name.setText(info.getShop_name());
                ratingbar.setRating((float) info.getAppraise_star_level());
                tv_level.setText(String.valueOf(info.getAppraise_star_level()));
                double lat = MyApplicaction.getController().getLat();
                double lng = MyApplicaction.getController().getLng();
                double shoplat = Double.parseDouble(info.getShop_lat());
                double shoplng = Double.parseDouble(info.getShop_lng());
                tv_announcement.setText(info.getNotice_content());
                // Each label is shown only when the shop's service-type text contains its keyword,
                // so a shop may show any number of the three.
                if (info.getShop_serve_type().contains("充电")) {
                    type_1.setVisibility(View.VISIBLE);
                } else {
                    type_1.setVisibility(View.GONE);
                }
                if (info.getShop_serve_type().contains("维修")) {
                    type_2.setVisibility(View.VISIBLE);
                } else {
                    type_2.setVisibility(View.GONE);
                }
                if (info.getShop_serve_type().contains("保养")) {
                    type_3.setVisibility(View.VISIBLE);
                } else {
                    type_3.setVisibility(View.GONE);
                }
                // Removes the first empty-string entry from the picture list before it becomes
                // banner items.
                if (info.getShop_pictures() != null) {
                    info.getShop_pictures().remove("");
                }
                banner.setImages(GetBannerList(info.getShop_pictures()));
                banner.start();
                serviceTypeAdp = new ServiceTypeAdp(this, info.getShop_service_info());
                serviceTypeAdp.setOnRecyclerViewListener(this);
                recyclerview.setAdapter(serviceTypeAdp);
                // Location starts only after rendering, because the route search in
                // onLocationChanged reads the shop coordinates from serviceDetailsEty.
                initlocation();
            } else {
                if (serviceDetailsEty != null) {
                    T.show(this, serviceDetailsEty.getMsg());
                }
            }
        }
    }

    /**
     * Copies the picture URLs into a new list and returns an empty list for null input.
     */
    private List<?> GetBannerList(List<String> shop_pictures) {
        List<String> banner_pic = new ArrayList<>();
        if (shop_pictures != null) {
            for (String pic : shop_pictures) {
                banner_pic.add(pic);
            }
        }
        return banner_pic;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only SCANCODE results that carry data are handled, and only when the rider is logged in.
        switch (requestCode) {
            case SCANCODE:
                if (data != null) {
                    //跳门店服务
                    if (IsLogin()) {
                        String scan = data.getStringExtra("scan");
                        // The scanned text is parsed as JSON. The shop_id inside it opens that
                        // shop's service selection; any other code only shows a prompt.
                        try {
                            // Gson returns null for empty input and throws on text that is not
                            // JSON, and both cases show the same prompt.
                            ScanEty scanEty = new Gson().fromJson(scan, ScanEty.class);
                            if (scanEty != null) {
                                Intent intent = new Intent();
                                intent.putExtra("shop_id", scanEty.getShop_id());
                                intent.setClass(this, SelectServiceAty.class);
                                startActivity(intent);
                            } else {
                                T.show(this, "请扫描门店二维码!");
                            }
                        } catch (JsonSyntaxException e) {
                            T.show(this, "请扫描门店二维码!");
                        }
                    }
                }
                break;
        }
    }

    /**
     * Login is judged only by a non-empty token from the application controller; when it is
     * missing the login screen opens and the caller must stop.
     */
    private boolean IsLogin() {
        String token = MyApplicaction.getController().getToken();
        if (TextUtils.isEmpty(token)) {
            Intent intent2login = new Intent();
            intent2login.setClass(this, LoginAty.class);
            startActivity(intent2login);
            return false;
        }
        return true;
    }

    /**
     * Bus, walk and ride results are ignored; only driving routes are requested.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    /**
     * Posts to the UI thread before touching the label. Only error code 1000 is treated as
     * success, and only the first path is used, its length summed from its steps in GetDistance.
     */
    @Override
    public void onDriveRouteSearched(final DriveRouteResult driveRouteResult, final int errorCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (1000 == errorCode) { // 解析result获取路径信息
                    List<DrivePath> paths = driveRouteResult.getPaths();
                    if (paths.size() > 0) {
                        String s = GetDistance(paths.get(0).getSteps());
                        tv_distance.setText(s + "km");
                        Log.e("当前路径的总路程", s + "km");
                    }
                }
            }
        });
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    /**
     * 定位
     */
    public void initlocation() {
        //初始化定位
        if (mlocationClient == null) {
            // The client and its options are built once and reused; later calls only start
            // location again.
            mlocationClient = new AMapLocationClient(this);
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置是否返回地址信息（默认返回地址信息）
            mLocationOption.setNeedAddress(true);
            //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置是否只定位一次,默认为false
            mLocationOption.setOnceLocation(true);
            // Together with once-location mode, this asks for a single fix using the latest
            // location.
            mLocationOption.setOnceLocationLatest(true);
            //给定位客户端对象设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
        }
        //开始定位
        mlocationClient.startLocation();
    }

    /**
     * On a successful fix, stores the rider's coordinates in the application controller and starts
     * an asynchronous driving route search from there to the shop, whose result reaches
     * onDriveRouteSearched. Failed fixes are only logged, leaving the distance label unchanged.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                MyApplicaction.getController().setLat(aMapLocation.getLatitude());
                MyApplicaction.getController().setLng(aMapLocation.getLongitude());
                //以门店位置为目的地
                ServiceDetailsEty.InfoBean info = serviceDetailsEty.getInfo();
                // Shop coordinates arrive as strings and are parsed before building the route end
                // point.
                double shoplat = Double.parseDouble(info.getShop_lat());
                double shoplng = Double.parseDouble(info.getShop_lng());
                //进行路线规划
                RouteSearch routeSearch = new RouteSearch(this);
                routeSearch.setRouteSearchListener(this);
                LatLonPoint mylatLonPoint = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                LatLonPoint shoplatLonPoint = new LatLonPoint(shoplat, shoplng);
                RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mylatLonPoint, shoplatLonPoint);
                RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 12, null,
                        null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
                routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }

    }

    /**
     * 计算总路程
     */
    private String GetDistance(List<DriveStep> steps) {
        // Step distances are summed as strings through MoneyUtil and divided by 1000 for the km
        // label; steps of 1200 and 800 give 2000.0, then 2000 / 1000 = 2, formatted by
        // MoneyUtil.formatMoney. An empty step list gives 0.
        String drive = "0.0";
        for (int i = 0; i < steps.size(); i++) {
            DriveStep driveStep = steps.get(i);
            float distance = driveStep.getDistance();
            drive = MoneyUtil.moneyAdd(drive, String.valueOf(distance));
        }
        return MoneyUtil.formatMoney(MoneyUtil.moneydiv(drive, "1000"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplicaction.getController().getActivityManager().popActivity(this);
    }
}
