/*
 * Shows one store's home page. The shop id comes from the launching intent's "shopid" extra and is
 * sent in a single GET request. The JSON reply is parsed with Gson into a ShopHomeEty held in a
 * field, and processshopdata fills the announcement, the banner, the brand grid, the used-car list
 * and the category grid from it. Item, banner and button clicks open other screens and pass ids on
 * as string extras; the banner handler reads its entry back from the stored ShopHomeEty. The
 * screen registers with the application's activity manager in onCreate and removes itself in
 * onDestroy.
 */
package com.cyvolia.rider.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvolia.rider.MyApplicaction;
import com.cyvolia.rider.common.AppContext;
import com.cyvolia.rider.common.InterfaceCom;
import com.cyvolia.rider.R;
import com.cyvolia.rider.adapter.ShopBrandAdp;
import com.cyvolia.rider.adapter.ShopHomeCarAdp;
import com.cyvolia.rider.adapter.ShopHomeClassifyAdp;
import com.cyvolia.rider.entity.SecondcarBean;
import com.cyvolia.rider.entity.ShopHomeEty;
import com.cyvolia.rider.ptr.PtrClassicFrameLayout;
import com.cyvolia.rider.ptr.PtrDefaultHandler;
import com.cyvolia.rider.ptr.PtrFrameLayout;
import com.cyvolia.rider.ptr.PtrHandler;
import com.cyvolia.rider.utils.SetState;
import com.cyvolia.rider.utils.T;
import com.cyvolia.rider.views.MyGridView;
import com.cyvolia.rider.views.MyListView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 门店首页
 *
 */

public class StoresDetailsAty extends AppCompatActivity implements PtrHandler, AdapterView.OnItemClickListener, OnBannerListener {

    /**
     * Views marked with ViewInject are null until x.view().inject runs in onCreate.
     */
    @ViewInject(R.id.tv_titlebar_name)
    private TextView tv_titlebar_name;
    @ViewInject(R.id.ultra_ptr_frame)
    private PtrClassicFrameLayout ultra_ptr_frame;
    @ViewInject(R.id.tv_announcement)
    private TextView tv_announcement;
    @ViewInject(R.id.banner)
    private Banner banner;
    @ViewInject(R.id.gv_brand)
    private MyGridView gv_brand;
    @ViewInject(R.id.lv_car)
    private MyListView lv_car;
    @ViewInject(R.id.gv_classify)
    private MyGridView gv_classify;
    /**
     * Last parsed reply; null before the first successful request, and read again by OnBannerClick
     * to find the tapped banner entry.
     */
    private ShopHomeEty shopHomeEty;
    /**
     * Taken from the intent extra "shopid" and null when that extra is missing; it is both the
     * request parameter and the extra passed to the service screens.
     */
    private String shopid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stores_details_aty);
        // The translucent status bar is only applied on API 19 (KitKat) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SetState.setTranslucentStatus(this, 0);
        }
        // Registered with the application's activity manager here and removed in onDestroy, so the
        // two calls must stay paired.
        MyApplicaction.getController().getActivityManager().pushActivity(this);
        // Injection has to run before initview, which uses the injected views straight away.
        x.view().inject(this);
        initview();

    }


    /**
     * 初始化view
     */
    private void initview() {

        // The three adapter views share this activity as their listener; onItemClick tells them
        // apart by view id.
        lv_car.setOnItemClickListener(this);
        gv_brand.setOnItemClickListener(this);
        gv_classify.setOnItemClickListener(this);

        shopid = getIntent().getStringExtra("shopid");

        ultra_ptr_frame.setPtrHandler(this);
        ultra_ptr_frame.disableWhenHorizontalMove(true);

        tv_titlebar_name.setText("门店详情");

        banner.setOnBannerListener(this);
        // The loader has to be set before banner.start, and it treats each banner item as a
        // LogBean rather than as a URL.
        banner.setImageLoader(new GlideImageLoader());
        // The store data is requested once, here; pulling to refresh does not request it again.
        GetShopHomeData();
    }

    /**
     * 获取门店首页数据
     */

    private void GetShopHomeData() {

        RequestParams params = new RequestParams(InterfaceCom.SHOPHOME);
        params.addQueryStringParameter("shopid", shopid);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("门店首页的信息", result);
                // xUtils calls onFinished after success, error or cancel, so refreshComplete can
                // be reached twice for one request; the isRefreshing check keeps it to one call.
                if (ultra_ptr_frame.isRefreshing()) {
                    ultra_ptr_frame.refreshComplete();
                }
                Gson gson = new Gson();
                // Gson returns null for an empty body, and processshopdata then does nothing and
                // shows no message.
                shopHomeEty = gson.fromJson(result, ShopHomeEty.class);
                processshopdata();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("error", "error:" + ex.getMessage());

                if (ultra_ptr_frame.isRefreshing()) {
                    ultra_ptr_frame.refreshComplete();
                }

                T.show(StoresDetailsAty.this, getString(R.string.fail));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                if (ultra_ptr_frame.isRefreshing()) {
                    ultra_ptr_frame.refreshComplete();
                }
            }

            @Override
            public void onFinished() {
                if (ultra_ptr_frame.isRefreshing()) {
                    ultra_ptr_frame.refreshComplete();
                }
            }
        });
    }

    /**
     * 处理获取的门店首页的信息
     */
    private void processshopdata() {
        // Only res == 1 fills the views. Any other res in a parsed body shows the server's msg;
        // for example, res 0 shows its msg as a toast.
        if (shopHomeEty != null && 1 == shopHomeEty.getRes()) {
            tv_announcement.setText(shopHomeEty.getShopinfo().getShop_msg());

            // The banner's items are the LogBean list itself; GlideImageLoader casts each one, and
            // OnBannerClick indexes the same list by position.
            banner.setImages(shopHomeEty.getLog());
            banner.start();

            // Each success builds new adapters, replacing whatever the grids and the list showed
            // before.
            ShopBrandAdp shopBrandAdp = new ShopBrandAdp(this, shopHomeEty.getBrands());
            gv_brand.setAdapter(shopBrandAdp);

            ShopHomeCarAdp shopHomeCarAdp = new ShopHomeCarAdp(this, shopHomeEty.getSecondcar());
            lv_car.setAdapter(shopHomeCarAdp);

            ShopHomeClassifyAdp shopHomeClassifyAdp = new ShopHomeClassifyAdp(this, shopHomeEty.getCateinfo());
            gv_classify.setAdapter(shopHomeClassifyAdp);

        } else if (shopHomeEty != null) {
            T.show(this, shopHomeEty.getMsg());
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(final PtrFrameLayout frame) {
        // No request is made here: the header closes after 1800 ms, and the data loaded in
        // onCreate stays on screen.
        frame.postDelayed(new Runnable() {
            @Override
            public void run() {
                frame.refreshComplete();
            }
        }, 1800);
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent();
        // Each branch casts getItemAtPosition to the type its adapter was filled with, so a change
        // to an adapter's data must be matched by the cast here.
        switch (adapterView.getId()) {
            case R.id.gv_brand:

                ShopHomeEty.BrandsBean brandsBean = (ShopHomeEty.BrandsBean) adapterView.getItemAtPosition(i);

                intent.setClass(this, BrandsProductListAty.class);
                // Numeric ids are turned into strings with String.valueOf, so the receiving
                // screens read them as string extras.
                intent.putExtra("brandid", String.valueOf(brandsBean.getPro_brand_id()));
                intent.putExtra("brandname", brandsBean.getPro_brand_name());
                startActivity(intent);
                break;

            case R.id.gv_classify:

                ShopHomeEty.CateinfoBean cateinfoBean = (ShopHomeEty.CateinfoBean) adapterView.getItemAtPosition(i);

                intent.setClass(this, StoreProductListAty.class);
                intent.putExtra("cateid", String.valueOf(cateinfoBean.getPro_cate_id()));
                startActivity(intent);
                break;

            case R.id.lv_car:

                SecondcarBean secondcarBean = (SecondcarBean) adapterView.getItemAtPosition(i);
                intent.setClass(this, UsedCarDetailsAty.class);
                intent.putExtra("carid", String.valueOf(secondcarBean.getCar_id()));

                startActivity(intent);
                break;
        }

    }

    @Override
    public void OnBannerClick(int position) {
        // position indexes the list passed to banner.setImages. The banner is only started after a
        // successful parse, so shopHomeEty is set by then.
        ShopHomeEty.LogBean logBean = shopHomeEty.getLog().get(position);
        // 类型: 外链 连接: 完整的一个网址
        String log_type = logBean.getLog_type();
        Intent intent = new Intent();
        // TextUtils.equals accepts null, so a missing log_type falls to the product branch and
        // log_url is passed on as a product id.
        if (TextUtils.equals("外链", log_type)) {
            intent.setClass(this, WebAty.class);
            intent.putExtra("type", AppContext.URLLINK);
            intent.putExtra("url", logBean.getLog_url());
        } else {
            // 类型: 产品 连接：产品id
            intent.putExtra("proid", logBean.getLog_url());
            intent.setClass(this, ProductDetailsAty.class);
        }

        startActivity(intent);
    }

    /**
     * xUtils binds this private method as the click listener for these six ids during inject.
     */
    @Event(type = View.OnClickListener.class,
            value = {R.id.img_left_btn, R.id.ll_maintenance, R.id.ll_charging, R.id.ll_maintain, R.id.tv_brands_more,
                    R.id.tv_used_more})
    private void OnClick(View v) {
        switch (v.getId()) {
            // 点击返回按钮
            case R.id.img_left_btn:
                finish();
                break;
            // The three service entries all open ServiceDetailsAty with only the shop id and
            // nothing telling them apart. With a null shopid, String.valueOf sends the text
            // "null".
            case R.id.ll_maintenance:

                Intent intent_maintenance = new Intent();
                intent_maintenance.putExtra("shopid", String.valueOf(shopid));
                intent_maintenance.setClass(this, ServiceDetailsAty.class);
                startActivity(intent_maintenance);
                break;
            case R.id.ll_charging:

                Intent intent_charging = new Intent();
                intent_charging.putExtra("shopid", String.valueOf(shopid));
                intent_charging.setClass(this, ServiceDetailsAty.class);
                startActivity(intent_charging);
                break;
            case R.id.ll_maintain:
                Intent intent_maintain = new Intent();
                intent_maintain.putExtra("shopid", String.valueOf(shopid));
                intent_maintain.setClass(this, ServiceDetailsAty.class);
                startActivity(intent_maintain);
                break;
            // The two "more" links open their full lists without passing the shop id.
            case R.id.tv_brands_more:
                Intent intent_brands = new Intent();
                intent_brands.setClass(this, BrandsListAty.class);
                startActivity(intent_brands);
                break;
            case R.id.tv_used_more:
                Intent intent_used = new Intent();
                intent_used.setClass(this, UsedProductListAty.class);
                startActivity(intent_used);
                break;

            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the pushActivity call in onCreate.
        MyApplicaction.getController().getActivityManager().popActivity(this);
    }

    /**
     * Non-static inner class used as the banner's image loader. path is each LogBean from
     * setImages, and xUtils loads its getImg value into the view, center-cropped.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            ImageOptions imageOptions = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.CENTER_CROP).build();
            ShopHomeEty.LogBean logBean = (ShopHomeEty.LogBean) path;
            x.image().bind(imageView, logBean.getImg(), imageOptions);
        }
    }


}
