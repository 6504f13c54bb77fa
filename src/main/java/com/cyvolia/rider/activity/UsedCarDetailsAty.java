/*
 * Shows the details of one used car, chosen by the "carid" intent extra. onCreate injects the
 * views, then initview sets up the header, lists and banner and starts a GET request;
 * processdetails renders the JSON reply after Gson parses it into usedCarDetailsEty. That field is
 * shared with the call button and the banner and picture-list taps, so those handlers only have
 * data after a successful reply. Scrolling fades the title bar in over the first 255 pixels, and
 * tapping a related car reopens this same activity with that car's id. The activity adds itself to
 * the app's activity manager in onCreate and removes itself in onDestroy.
 */
package com.cyvolia.rider.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvolia.rider.MyApplicaction;
import com.cyvolia.rider.common.InterfaceCom;
import com.cyvolia.rider.R;
import com.cyvolia.rider.adapter.ShopHomeCarAdp;
import com.cyvolia.rider.adapter.UsedCarDetailsPicAdp;
import com.cyvolia.rider.dialog.ProgressDialog;
import com.cyvolia.rider.entity.SecondcarBean;
import com.cyvolia.rider.entity.UsedCarDetailsEty;
import com.cyvolia.rider.utils.SetState;
import com.cyvolia.rider.utils.T;
import com.cyvolia.rider.views.MyListView;
import com.cyvolia.rider.views.MyScrollView;
import com.cyvolia.rider.views.RecyclerViewForEmpty;
import com.cyvolia.rider.views.SpacesItemDecoration;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class UsedCarDetailsAty extends AppCompatActivity implements android.widget.AdapterView.OnItemClickListener, MyScrollView.MyScrollViewListener, UsedCarDetailsPicAdp.OnRecyclerViewListener, OnBannerListener {
    @ViewInject(R.id.myscrollview)
    private MyScrollView myscrollview;
    @ViewInject(R.id.banner)
    private Banner banner;
    @ViewInject(R.id.tv_car_hope_price)
    private TextView tv_car_hope_price;
    @ViewInject(R.id.tv_car_buy_price)
    private TextView tv_car_buy_price;
    @ViewInject(R.id.tv_car_title)
    private TextView tv_car_title;
    @ViewInject(R.id.tv_titlebar_name)
    private TextView tv_titlebar_name;
    @ViewInject(R.id.img_back)
    private ImageView img_back;
    @ViewInject(R.id.img_share)
    private ImageView img_share;
    @ViewInject(R.id.img_back_bg)
    private ImageView img_back_bg;
    @ViewInject(R.id.img_share_bg)
    private ImageView img_share_bg;
    @ViewInject(R.id.rl_head_view)
    private RelativeLayout rl_head_view;
    @ViewInject(R.id.recyclerview)
    private RecyclerViewForEmpty recyclerview;
    @ViewInject(R.id.lv_car)
    private MyListView lv_car;
    @ViewInject(R.id.view_head)
    private View view_head;
    /**
     * Sent as the request's "carid" query value; it is null when the launching intent carries no
     * such string extra.
     */
    private String carid;
    /**
     * Stays null until a request succeeds, and each successful reply replaces it whole; the click
     * and tap handlers read it directly.
     */
    private UsedCarDetailsEty usedCarDetailsEty;
    /**
     * A new dialog is made for each request and dismissed in every callback path.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_used_car_aty);
        // Translucent status needs KitKat or later; initview shows view_head under the same
        // version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SetState.setTranslucentStatus(UsedCarDetailsAty.this, 1);
        }
        MyApplicaction.getController().getActivityManager().pushActivity(this);
        // Must run before initview, because initview reads the @ViewInject fields and they are
        // unset until injection; it also binds the @Event click handler.
        x.view().inject(this);
        initview();
    }

    private void initview() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view_head.setVisibility(View.VISIBLE);
        }
        myscrollview.setScrollViewListener(this);
        // 设置头部标题和背景的透明度和可见度
        tv_titlebar_name.setVisibility(View.GONE);
        // mutate() gives this view its own drawable state, so setting alpha here does not change
        // other views built from the same background resource.
        rl_head_view.getBackground().mutate().setAlpha(0);
        lv_car.setOnItemClickListener(this);
        Intent intent = getIntent();
        carid = intent.getStringExtra("carid");
        // 设置新车价
        tv_car_buy_price.getPaint().setAntiAlias(true); // 抗锯齿
        // Shows the new-car price crossed out, next to the asking price.
        tv_car_buy_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        // Vertical scrolling is turned off so the outer scroll view does all the scrolling, and
        // its position is what drives onScrollChanged.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(UsedCarDetailsAty.this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.addItemDecoration(new SpacesItemDecoration(UsedCarDetailsAty.this, 0));//添加分隔线

        // The loader casts each banner item to ImgsBean, so setImages must be given an ImgsBean
        // list, as processdetails does.
        banner.setImageLoader(new GlideImageLoader());//设置图片加载器
        banner.setOnBannerListener(this);
        GetUsedCarDetails();
    }

    // 轮播图
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            ImageOptions imageOptions = new ImageOptions.Builder()
                    .setFadeIn(true) //淡入效果
                    .setImageScaleType(ImageView.ScaleType.CENTER_CROP) //裁剪方式
                    .build();
            // path is one element of the list passed to banner.setImages; an element of any other
            // type would throw ClassCastException here.
            UsedCarDetailsEty.ImgsBean imgs = (UsedCarDetailsEty.ImgsBean) path;
            x.image().bind(imageView, imgs.getImg_name(), imageOptions);
        }
    }

    /**
     * Runs once from initview: it shows the progress dialog, sends carid, and on success parses
     * the reply and hands it to processdetails on the callback.
     */
    private void GetUsedCarDetails() {
        RequestParams requestParams = new RequestParams(InterfaceCom.USEDCARDETAILS);
        requestParams.addQueryStringParameter("carid", carid);
        progressDialog = new ProgressDialog();
        progressDialog.ShowDialog(UsedCarDetailsAty.this, "请稍后!");
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                progressDialog.DisMiss();
                Log.e("二手车详情", result);
                Gson gson = new Gson();
                usedCarDetailsEty = gson.fromJson(result, UsedCarDetailsEty.class);
                processdetails();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progressDialog.DisMiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                progressDialog.DisMiss();
            }

            @Override
            public void onFinished() {
                progressDialog.DisMiss();
            }
        });
    }

    private void processdetails() {
        // A res of 1 marks success; any other res shows the server's msg as a toast, and a null
        // parse result shows nothing.
        if (usedCarDetailsEty != null && 1 == usedCarDetailsEty.getRes()) {
            UsedCarDetailsEty.CarinfoBean carinfo = usedCarDetailsEty.getCarinfo();
            if (carinfo != null) {
                tv_car_title.setText(carinfo.getCar_title());
                // For example, a hope price of "12.5" is shown as "¥12.5".
                tv_car_hope_price.setText(String.format("¥%s", carinfo.getCar_hope_price()));
                tv_car_buy_price.setText(String.format("新车价:\t¥%s", carinfo.getCar_buy_price()));

                ImageOptions imageOptions = new ImageOptions.Builder()
                        .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                        .setFadeIn(true)
                        .build();

            }
            // Related cars fill lv_car; onItemClick reads them back by position as SecondcarBean.
            List<SecondcarBean> listSecondcar = usedCarDetailsEty.getSecondcar();
            if (listSecondcar != null) {
                ShopHomeCarAdp shopHomeCarAdp = new ShopHomeCarAdp(UsedCarDetailsAty.this, listSecondcar);
                lv_car.setAdapter(shopHomeCarAdp);
            }
            List<UsedCarDetailsEty.ImgsBean> imgs = usedCarDetailsEty.getImgs();
            if (imgs != null) {
                UsedCarDetailsPicAdp usedCarDetailsPicAdp = new UsedCarDetailsPicAdp(UsedCarDetailsAty.this, imgs);
                usedCarDetailsPicAdp.setOnRecyclerViewListener(UsedCarDetailsAty.this);
                recyclerview.setAdapter(usedCarDetailsPicAdp);

                // The banner and the picture list get the same imgs list, so a tap position in
                // either one indexes the list that the tap handlers rebuild from getImgs.
                banner.setImages(imgs);
                banner.start();
            }
        } else if (usedCarDetailsEty != null) {
            T.show(UsedCarDetailsAty.this, usedCarDetailsEty.getMsg());
        }
    }

    @Override
    public void OnBannerClick(int position) {
        // Builds the preview list from each image's thumb in list order, so the banner position
        // picks the starting page. For example, with three images, tapping the second gives
        // position 1 and the preview opens on the second thumbnail.
        List<UsedCarDetailsEty.ImgsBean> imgs = usedCarDetailsEty.getImgs();
        String pro_detail_img;
        List<LocalMedia> localMedias = new ArrayList<LocalMedia>();
        LocalMedia localMedia;
        for (int i = 0; i < imgs.size(); i++) {
            pro_detail_img = imgs.get(i).getThumb();
            localMedia = new LocalMedia();
            localMedia.setPath(pro_detail_img);
            localMedias.add(localMedia);
        }
        // 进入预览模式
        PictureSelector.create(UsedCarDetailsAty.this).externalPicturePreview(position, localMedias);
    }

    /**
     * xUtils binds these four view ids to this method as click listeners during inject in
     * onCreate.
     */
    @Event(value = {R.id.btn_call_phone, R.id.rl_share, R.id.img_back, R.id.tv_used_more}, type = View.OnClickListener.class)
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_call_phone: //立即购买
                // Dials only when the reply was a success and carries a non-empty phone number;
                // otherwise it shows an error toast.
                if (null != usedCarDetailsEty && 1 == usedCarDetailsEty.getRes() && null != usedCarDetailsEty.getCarinfo() &&
                        !TextUtils.isEmpty(usedCarDetailsEty.getCarinfo().getCar_phone())) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + usedCarDetailsEty.getCarinfo().getCar_phone()));
                    // NEW_TASK starts the dialer in its own task instead of this activity's task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    T.show(UsedCarDetailsAty.this, "操作异常!");
                }
                break;
            case R.id.rl_share: //分享
                // Runtime permissions exist from Marshmallow on; on older versions the permissions
                // are granted at install, so sharing starts at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    IsPermission();
                } else {
                    SendShareContent();
                }
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_used_more: //更多二手车
                Intent intent = new Intent();
                intent.setClass(UsedCarDetailsAty.this, UsedProductListAty.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    // 动态获取权限
    private String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Collects only the permissions not yet granted. For example, if two of the four are granted,
     * it requests the other two with code 123; if none are missing, it shares straight away.
     */
    private void IsPermission() {
        List<String> mPermission = new ArrayList<>();
        for (int i = 0; i < mPermissionList.length; i++) {
            if (ContextCompat.checkSelfPermission(UsedCarDetailsAty.this, mPermissionList[i])
                    != PackageManager.PERMISSION_GRANTED) {
                mPermission.add(mPermissionList[i]);
            }
        }
        if (mPermission.size() > 0) {
            String[] mlistPermission = mPermission.toArray(new String[mPermission.size()]);
            // The user's answer comes back to onRequestPermissionsResult with request code 123.
            ActivityCompat.requestPermissions(UsedCarDetailsAty.this, mlistPermission, 123);
        } else {
            // 用户之前已经同意
            SendShareContent();
        }
    }

    // 发送分享内容
    private void SendShareContent() {
        //打开分享列表的时候默认带上微信和朋友圈
        UMImage thumb = new UMImage(UsedCarDetailsAty.this, "http://web.usedcar-host.example/public/log/icon.png");
        UMWeb web = new UMWeb("http://www.uxinapp.com/app/appInfo.aspx?id=6581");
        //设置链接标题
        web.setTitle(getString(R.string.app_name));
        //设置网络图标
        web.setThumb(thumb);
        //设置链接描述
        web.setDescription("我们借助只能一个独特的 电池/智能车/移动互联网/云计算等相关技术的引入,逐步建立了一个独特的车联网应用云平台.");
        // Opens the share panel listing only the two media set here, with the page link, title,
        // thumbnail and description built above.
        new ShareAction(UsedCarDetailsAty.this)
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .open();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // Only lv_car is handled; clicks from any other list view fall to default and do nothing.
        switch (parent.getId()) {
            case R.id.lv_car://二手车详情查看
                SecondcarBean secondcarBean = (SecondcarBean) parent.getItemAtPosition(position);
                intent.setClass(UsedCarDetailsAty.this, UsedCarDetailsAty.class);
                // car_id is turned into a String because initview reads the extra with
                // getStringExtra, which would return null for an extra of another type.
                intent.putExtra("carid", String.valueOf(secondcarBean.getCar_id()));
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override  //滚动监听
    public void onScrollChanged(int x, int y, int oldx, int oldy) {
        // Three bands of y: at 0 or above the top, the header is clear and the icon backgrounds
        // are opaque; between 1 and 254, the header alpha is y and the icons get 255 - y (y=100
        // gives 100 and 155); at 255 or more, the header is opaque, the title shows and the icon
        // backgrounds are hidden.
        if (y <= 0) {
            tv_titlebar_name.setVisibility(View.GONE);   //完全透明
            rl_head_view.getBackground().mutate().setAlpha(0);//0~255透明度值
            img_back_bg.setImageAlpha(255);
            img_share_bg.setImageAlpha(255);
        } else if (y < 255) {   //y小于255时
            tv_titlebar_name.setVisibility(View.GONE);
            rl_head_view.getBackground().mutate().setAlpha(y);//0~255透明度值
            img_back_bg.setImageAlpha(255 - y);
            img_share_bg.setImageAlpha(255 - y);
        } else {    //y大于等于255时
            tv_titlebar_name.setVisibility(View.VISIBLE);
            rl_head_view.getBackground().mutate().setAlpha(255);//0~255透明度值
            img_share_bg.setImageAlpha(0);
            img_back_bg.setImageAlpha(0);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Same preview as OnBannerClick: the position from the picture list indexes the imgs list
        // its adapter was built from.
        List<UsedCarDetailsEty.ImgsBean> imgs = usedCarDetailsEty.getImgs();
        String pro_detail_img;
        List<LocalMedia> localMedias = new ArrayList<LocalMedia>();
        LocalMedia localMedia;
        for (int i = 0; i < imgs.size(); i++) {
            pro_detail_img = imgs.get(i).getThumb();
            localMedia = new LocalMedia();
            localMedia.setPath(pro_detail_img);
            localMedias.add(localMedia);
        }
        // 进入预览模式
        PictureSelector.create(UsedCarDetailsAty.this).externalPicturePreview(position, localMedias);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) { //权限回调函数
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors pushActivity in onCreate, so the manager does not keep a finished activity.
        MyApplicaction.getController().getActivityManager().popActivity(this);
    }

}
