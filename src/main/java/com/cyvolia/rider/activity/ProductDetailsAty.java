/*
 * Shows one product, chosen by the "proid" intent extra, and lets the user share it, collect it,
 * dial a phone number, pick a spec and go on to order confirmation. Startup runs onCreate, then
 * initview, then GetGoodsInfo, whose response is parsed into productDetailsEty and spread over the
 * banner, text views and two lists by processdetails. A bottom spec dialog is built once by
 * ShowSpecSelect. Its SpecAdp reports back through complete and unfinished, and complete triggers
 * GetSpecStoke, whose response lands in specStokeEty and is shown by processstoke.
 * StartConfirmOrder then reads specStokeEty and the quantity text to open the order screen. The
 * dialog views (ll_stoke, tv_pop_num, img_logo and the rest) exist only after ShowSpecSelect has
 * run once, so the stock and order steps depend on it.
 */
package com.cyvolia.rider.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvolia.rider.MyApplicaction;
import com.cyvolia.rider.common.InterfaceCom;
import com.cyvolia.rider.R;
import com.cyvolia.rider.adapter.ProductDetailsPicAdp;
import com.cyvolia.rider.adapter.ProductEvaluateAdp;
import com.cyvolia.rider.adapter.SpecAdp;
import com.cyvolia.rider.dialog.ProgressDialog;
import com.cyvolia.rider.entity.CollectEty;
import com.cyvolia.rider.entity.MsgBean;
import com.cyvolia.rider.entity.ProductDetailsEty;
import com.cyvolia.rider.entity.SelectSpecEty;
import com.cyvolia.rider.entity.SpecStokeEty;
import com.cyvolia.rider.utils.ScreenSize;
import com.cyvolia.rider.utils.SetState;
import com.cyvolia.rider.utils.T;
import com.cyvolia.rider.views.FullyLinearLayoutManager;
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
 * 商品详情
 */
public class ProductDetailsAty extends AppCompatActivity implements SpecAdp.OnSpecSelectListener, MyScrollView.MyScrollViewListener,
        View.OnClickListener, ProductDetailsPicAdp.OnRecyclerViewListener {

    /**
     * Review list; it receives a ProductEvaluateAdp in processdetails only when the response
     * carries a review list.
     */
    @ViewInject(R.id.recyclerview)
    private RecyclerViewForEmpty recyclerview;
    @ViewInject(R.id.banner)
    private Banner banner;
    @ViewInject(R.id.tv_callphone)
    private TextView tv_callphone;
    @ViewInject(R.id.tv_collect)
    private TextView tv_collect;
    @ViewInject(R.id.tv_price)
    private TextView tv_price;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    /**
     * Detail image list; its adapter reports taps to onItemClick, which opens a full-screen
     * preview.
     */
    @ViewInject(R.id.recyclerview_img)
    private RecyclerViewForEmpty recyclerview_img;
    @ViewInject(R.id.tv_num)
    private TextView tv_num;
    @ViewInject(R.id.tv_countmsg)
    private TextView tv_countmsg;
    @ViewInject(R.id.btn_evaluate)
    private Button btn_evaluate;
    @ViewInject(R.id.img_back)
    private ImageView img_back;
    @ViewInject(R.id.img_share)
    private ImageView img_share;
    @ViewInject(R.id.tv_titlebar_name)
    private TextView tv_titlebar_name;
    /**
     * Title bar whose background alpha follows the scroll offset in onScrollChanged, starting
     * fully transparent.
     */
    @ViewInject(R.id.rl_head_view)
    private RelativeLayout rl_head_view;
    /**
     * Made visible only on KitKat and later, the same versions that get the translucent status bar
     * in onCreate.
     */
    @ViewInject(R.id.view_head)
    private View view_head;
    //myscrollview
    @ViewInject(R.id.myscrollview)
    private MyScrollView myscrollview;
    /**
     * Circular backgrounds behind the back and share icons; they fade out as the title bar fades
     * in.
     */
    @ViewInject(R.id.img_back_bg)
    private ImageView img_back_bg;
    @ViewInject(R.id.img_share_bg)
    private ImageView img_share_bg;

    /**
     * Replaced by a new instance in every request method. Each callback dismisses whatever
     * instance the field holds when it runs.
     */
    private ProgressDialog progressDialog;
    /**
     * Product id from the launching intent. It is sent to the detail, collect and stock endpoints
     * and is forwarded to AllCommentariesAty.
     */
    private String proid;
    /**
     * The three icons get 18dp square bounds in initview. setCompoundDrawables draws drawables
     * using their existing bounds, so these must be set first.
     */
    private Drawable checkboxDrawable_collect_un;
    private Drawable checkboxDrawable_collect_sl;
    private Drawable checkboxDrawable_collect_call;

    /**
     * Created once in ShowSpecSelect and reused on every later open.
     */
    private Dialog specdialog;//spec
    /**
     * This and the following views live inside spec_view and stay null until ShowSpecSelect first
     * runs.
     */
    private ImageView img_logo;
    private TextView tv_stoke_price;
    private TextView tv_stoke_num;
    private LinearLayout ll_stoke;
    /**
     * Purchase quantity kept as text; onClick parses it and keeps it between 1 and 999.
     */
    private TextView tv_pop_num;
    private View spec_view;

    /**
     * Latest stock reply for the chosen spec. It is null until a spec is complete, and unfinished
     * resets it to null. The submit and complete buttons read it.
     */
    private SpecStokeEty specStokeEty;
    @ViewInject(R.id.tv_spec)
    private TextView tv_spec;//规格

    /**
     * Null until the detail request succeeds; several click branches check this before using it.
     */
    private ProductDetailsEty productDetailsEty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before x.view().inject, which looks up the annotated views in it.
        setContentView(R.layout.activity_product_details_aty);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SetState.setTranslucentStatus(this, 1);
        }
        // Fills every @ViewInject field and binds the @Event method OnClick to its listed view
        // ids.
        x.view().inject(this);
        // Registers with the app-wide activity manager; onDestroy pops it again.
        MyApplicaction.getController().getActivityManager().pushActivity(this);
        initview();
    }

    private void initview() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view_head.setVisibility(View.VISIBLE);
        }
        myscrollview.setScrollViewListener(this);

        tv_titlebar_name.setVisibility(View.GONE);
        // mutate gives this view its own drawable state, so the alpha change does not reach other
        // views sharing the same background resource.
        rl_head_view.getBackground().mutate().setAlpha(0);

        proid = getIntent().getStringExtra("proid");

        recyclerview.setLayoutManager(new FullyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        SpacesItemDecoration decoration = new SpacesItemDecoration(ProductDetailsAty.this, 0);
        recyclerview.addItemDecoration(decoration);
        // With nested scrolling off, the list does not consume scroll gestures, so the enclosing
        // MyScrollView scrolls and reports offsets.
        recyclerview.setNestedScrollingEnabled(false);

        recyclerview_img.setLayoutManager(new FullyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        SpacesItemDecoration decoration_rec = new SpacesItemDecoration(ProductDetailsAty.this, 0);
        recyclerview_img.addItemDecoration(decoration_rec);
        recyclerview_img.setNestedScrollingEnabled(false);

        // The banner is later given ImgBean objects, which GlideImageLoader knows how to cast and
        // load.
        this.banner.setImageLoader(new GlideImageLoader());

        // 18dp converted to pixels for the icon bounds below.
        int size = ScreenSize.dip2px(this, 18.0F);
        checkboxDrawable_collect_un = ContextCompat.getDrawable(this, R.mipmap.ic_collect_uncollect);
        checkboxDrawable_collect_sl = ContextCompat.getDrawable(this, R.mipmap.ic_collect_select);
        checkboxDrawable_collect_call = ContextCompat.getDrawable(this, R.mipmap.ic_detailscall);
        checkboxDrawable_collect_un.setBounds(0, 0, size, size);
        checkboxDrawable_collect_sl.setBounds(0, 0, size, size);
        checkboxDrawable_collect_call.setBounds(0, 0, size, size);

        // Loading starts only after the views and drawables are ready, because the response
        // handler uses all of them.
        GetGoodsInfo();
    }

    //----------------------------------------myscrollview
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // t is the vertical scroll offset and is used directly as an alpha from 0 to 255. For
        // example, at t = 100 the bar alpha is 100 and the icon backgrounds are 155. From t = 255
        // on, the bar is opaque and the title shows.
        if (t <= 0) {
            tv_titlebar_name.setVisibility(View.GONE);
            rl_head_view.getBackground().mutate().setAlpha(0);
            img_back_bg.setImageAlpha(255);
            img_share_bg.setImageAlpha(255);
        } else if (t < 255) {
            tv_titlebar_name.setVisibility(View.GONE);
            rl_head_view.getBackground().mutate().setAlpha(t);
            img_back_bg.setImageAlpha(255 - t);
            img_share_bg.setImageAlpha(255 - t);
        } else {
            tv_titlebar_name.setVisibility(View.VISIBLE);
            rl_head_view.getBackground().mutate().setAlpha(255);
            img_share_bg.setImageAlpha(0);
            img_back_bg.setImageAlpha(0);
        }
    }

    @Override
    public void onItemClick(View view, int postion) {
        List<ProductDetailsEty.DetailimgBean> detailimg = productDetailsEty.getDetailimg();
        List<LocalMedia> images = new ArrayList<>();
        for (int i = 0; i < detailimg.size(); i++) {
            String pro_detail_img = detailimg.get(i).getPro_detail_img();
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(pro_detail_img);
            images.add(localMedia);
        }
        PictureSelector.create(ProductDetailsAty.this).externalPicturePreview(postion, images);
    }

    //load Goods info
    private void GetGoodsInfo() {
        String token = MyApplicaction.getController().getToken();
        RequestParams params = new RequestParams(InterfaceCom.GOODDETAIL);
        params.addQueryStringParameter("proid", proid);
        params.addQueryStringParameter("token", token);
        progressDialog = new ProgressDialog();
        progressDialog.ShowDialog(this, "请稍后!");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("商品详情", result);
                progressDialog.DisMiss();
                productDetailsEty = new Gson().fromJson(result, ProductDetailsEty.class);
                processdetails();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progressDialog.DisMiss();
                // Shows the exception message of the failed request as a toast.
                T.show(ProductDetailsAty.this, ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                progressDialog.DisMiss();
            }

            @Override
            public void onFinished() {
                // In xUtils, onFinished follows each of the other three callbacks, so the dialog
                // is dismissed a second time there.
                progressDialog.DisMiss();
            }
        });
    }

    private void processdetails() {
        // A res of 1 marks success. A parsed reply with any other res gets a failure toast; a null
        // parse result gets none.
        if (null != productDetailsEty && 1 == productDetailsEty.getRes()) {
            ProductDetailsEty.GoodinfoBean goodinfo = productDetailsEty.getGoodinfo();
            this.banner.setImages(productDetailsEty.getImg());
            this.banner.start();

            tv_name.setText(goodinfo.getPro_name());
            // Example: a price string of "12.50" is shown as "¥12.50". The sales and review-count
            // labels use the same %s pattern.
            tv_price.setText(String.format("¥%s", goodinfo.getPro_sprice()));
            tv_num.setText(String.format("销量:%s", goodinfo.getPro_num()));
            tv_countmsg.setText(String.format("商品评价(%s)", productDetailsEty.getCountmsg()));

            // Collect flag: 0 shows the empty icon, and any other value shows the filled one.
            int collect = productDetailsEty.getCollect();
            if (collect == 0) {
                tv_collect.setCompoundDrawables(null, checkboxDrawable_collect_un, null, null);//未收藏
            } else {
                tv_collect.setCompoundDrawables(null, checkboxDrawable_collect_sl, null, null);
            }
            tv_callphone.setCompoundDrawables(null, checkboxDrawable_collect_call, null, null);
            //detailimg
            List<ProductDetailsEty.DetailimgBean> detailimg = productDetailsEty.getDetailimg();
            // Without a detail image list, no adapter is attached and the list stays empty.
            if (null != detailimg) {
                ProductDetailsPicAdp detailsPicAdp = new ProductDetailsPicAdp(ProductDetailsAty.this, detailimg);
                detailsPicAdp.setOnRecyclerViewListener(this);
                recyclerview_img.setAdapter(detailsPicAdp);
            }
            //msg
            List<MsgBean> msgBeans = productDetailsEty.getMsg();
            // A non-null list, even an empty one, switches the label to "view all reviews"; the
            // click handler still requires at least one review.
            if (null != msgBeans) {
                btn_evaluate.setText("查看所有评价");
                ProductEvaluateAdp adp = new ProductEvaluateAdp(ProductDetailsAty.this, msgBeans);
                recyclerview.setAdapter(adp);
            } else {
                btn_evaluate.setText("暂无评论信息");
            }
        } else {
            if (null != productDetailsEty) {
                T.show(this, "数据加载失败!");
            }
        }
    }

    @Event(value = {R.id.btn_evaluate, R.id.tv_spec, R.id.tv_collect, R.id.img_back, R.id.rl_share, R.id.tv_callphone,
            R.id.btn_submit, R.id.tv_countcommentary
    }, type = View.OnClickListener.class)
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.rl_share:
                // From Android M on, permissions are checked at runtime before sharing; older
                // versions share at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    IsPermission();
                } else {
                    SendShareContent();
                }
                break;
            case R.id.tv_collect:
                // IsLogin opens the login screen itself when it returns false, so no further
                // handling is needed here.
                boolean islogin_collect = IsLogin();
                if (islogin_collect) {
                    OperationCollect();
                }
                break;
            case R.id.tv_spec:
                boolean islogin_spec = IsLogin();
                // The spec dialog opens only for a logged-in user, and only once the product has
                // loaded with at least one spec type.
                if (islogin_spec && null != productDetailsEty && null != productDetailsEty.getType() && productDetailsEty.getType().size() > 0) {
                    ShowSpecSelect();
                }
                break;
            case R.id.tv_callphone:
                if (null != productDetailsEty) {
                    String phone = productDetailsEty.getPhone();
                    // ACTION_DIAL only pre-fills the dialer, so no call permission is involved.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            case R.id.btn_evaluate:
                // Opens the full review list only when at least one review came back with the
                // details.
                if (productDetailsEty != null && productDetailsEty.getMsg() != null && productDetailsEty.getMsg().size() > 0) {
                    Intent intent = new Intent();
                    intent.setClass(ProductDetailsAty.this, AllCommentariesAty.class);
                    intent.putExtra("proid", proid);
                    startActivity(intent);
                }
                break;
            case R.id.btn_submit:
                boolean isLogin_submit = IsLogin();
                if (isLogin_submit) {
                    // A successful stock reply with a detail record goes straight to ordering. A
                    // successful reply without one shows an out-of-stock toast. With no usable
                    // stock reply, the spec dialog opens so the user can choose first.
                    if (null != specStokeEty && 1 == specStokeEty.getRes()) {
                        if (null == specStokeEty.getDatail()) {
                            T.show(this, "商品库存不足!");
                            return;
                        }
                        StartConfirmOrder();
                    } else if (null != productDetailsEty && null != productDetailsEty.getType() && productDetailsEty.getType().size() > 0) {//请先选择商品规格,跳出规格选择;
                        ShowSpecSelect();
                    }
                }
                break;
        }
    }

    //申请权限
    private void IsPermission() {
        // Collects the four permissions not yet granted and requests only those, with request code
        // 123. Sharing starts here only when all four are already granted.
        List<String> mPermissionList = new ArrayList<>();
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission
                .ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE};//写入sdcard,位置,设备信息,读取sdcard
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(ProductDetailsAty.this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }
        if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
            String[] str_array = mPermissionList.toArray(new String[mPermissionList.size()]);
            ActivityCompat.requestPermissions(ProductDetailsAty.this, str_array, 123);
        } else {
            SendShareContent();
        }
    }

    //share
    private void SendShareContent() {
        // Builds a web share card from the app name, a thumbnail image and a fixed description,
        // then opens the share panel limited to the two WeChat targets.
        UMImage thumb = new UMImage(this, "http://api.shop.example/public/log/icon.png");
        UMWeb web = new UMWeb("http://download.example/app/appInfo.aspx?id=6581");
        web.setTitle(getString(R.string.app_name));//标题
        web.setThumb(thumb);  //缩略图
        web.setDescription("我们借助只能一个独特的 电池/智能车/移动互联网/云计算等相关技术的引入,逐步建立了一个独特的车联网应用云平台.");//描述
        new ShareAction(this).withMedia(web).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).open();
    }

    /**
     * A null or empty token counts as logged out. In that case the login screen is started as a
     * side effect and false is returned.
     */
    private boolean IsLogin() {
        String token = MyApplicaction.getController().getToken();
        boolean isLogin = false;
        if (TextUtils.isEmpty(token)) {
            Intent intent = new Intent();
            intent.setClass(ProductDetailsAty.this, LoginAty.class);
            startActivity(intent);
        } else {
            isLogin = true;
        }
        return isLogin;
    }

    //收藏-取消收藏
    private void OperationCollect() {
        String token = MyApplicaction.getController().getToken();
        RequestParams params = new RequestParams(InterfaceCom.COLLECT);
        params.addBodyParameter("token", token);
        params.addBodyParameter("proid", proid);
        progressDialog = new ProgressDialog();
        progressDialog.ShowDialog(this, "请稍后!");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                progressDialog.DisMiss();
                Log.e("收藏", result);
                CollectEty collectEty = new Gson().fromJson(result, CollectEty.class);
                processcollect(collectEty);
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

    private void processcollect(CollectEty collectEty) {
        // Only the exact message "收藏成功" switches to the filled icon; any other message shows the
        // empty icon. An unparsable reply that yields null shows the generic failure toast.
        if (null != collectEty && TextUtils.equals("收藏成功", collectEty.getMsg())) {
            tv_collect.setCompoundDrawables(null, checkboxDrawable_collect_sl, null, null);
        } else if (null != collectEty) {
            tv_collect.setCompoundDrawables(null, checkboxDrawable_collect_un, null, null);
        } else {
            T.show(ProductDetailsAty.this, getString(R.string.fail));
        }
    }
    //----------------------------------------spec

    @Override
    public void unfinished(SelectSpecEty selectSpecEty) {
        specStokeEty = null;
        ll_stoke.setVisibility(View.GONE);
        tv_spec.setText("请选择商品规格");
    }

    @Override
    public void complete(SelectSpecEty selectSpecEty) {
        GetSpecStoke(selectSpecEty.getSpecname());
        tv_spec.setText(selectSpecEty.getSpecname());
    }

    /**
     * GET with the product id and the chosen spec name as "type". The parsed reply replaces
     * specStokeEty before processstoke reads it.
     */
    private void GetSpecStoke(String specname) {
        RequestParams params = new RequestParams(InterfaceCom.SPECSTOKE);
        params.addQueryStringParameter("proid", proid);
        params.addQueryStringParameter("type", specname);
        progressDialog = new ProgressDialog();
        progressDialog.ShowDialog(this, "请稍后!");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                progressDialog.DisMiss();
                Log.e("库存价格", result);
                specStokeEty = new Gson().fromJson(result, SpecStokeEty.class);
                processstoke();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progressDialog.DisMiss();
                T.show(ProductDetailsAty.this, getString(R.string.fail));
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

    /**
     * A successful reply with no detail record shows stock 0 and an empty price, and img_logo
     * keeps its earlier image. With a record, it shows that spec's price, stock and image. Any
     * other res hides the stock row and toasts the server message.
     */
    private void processstoke() {
        if (null != specStokeEty && 1 == specStokeEty.getRes()) {
            if (null == specStokeEty.getDatail()) {
                ll_stoke.setVisibility(View.VISIBLE);
                tv_stoke_price.setText("");
                tv_stoke_num.setText(String.format("库存:%s", "0"));
            } else {
                ll_stoke.setVisibility(View.VISIBLE);
                tv_stoke_price.setText(String.format("¥%s", specStokeEty.getDatail().getPro_detail_price()));
                tv_stoke_num.setText(String.format("库存:%s", specStokeEty.getDatail().getPro_detail_num()));
                x.image().bind(img_logo, specStokeEty.getDatail().getPro_detail_img());
            }
        } else {
            ll_stoke.setVisibility(View.GONE);
            T.show(ProductDetailsAty.this, specStokeEty.getMsg());

        }
    }

    /**
     * Builds the dialog view, its listeners, the product name and image, and the spec list only on
     * the first call. Later calls just show the same dialog. The caller must ensure
     * productDetailsEty is loaded, since the first build reads it.
     */
    private void ShowSpecSelect() {
        if (null == spec_view) {
            spec_view = getLayoutInflater().inflate(R.layout.spec_choose_dialog, null);
            spec_view.findViewById(R.id.img_minus).setOnClickListener(this);
            spec_view.findViewById(R.id.img_add).setOnClickListener(this);
            spec_view.findViewById(R.id.img_close).setOnClickListener(this);
            spec_view.findViewById(R.id.btn_complete).setOnClickListener(this);
            tv_pop_num = (TextView) spec_view.findViewById(R.id.tv_pop_num);
            ll_stoke = (LinearLayout) spec_view.findViewById(R.id.ll_stoke);
            tv_stoke_price = (TextView) spec_view.findViewById(R.id.tv_stoke_price);
            tv_stoke_num = (TextView) spec_view.findViewById(R.id.tv_stoke_num);
            img_logo = (ImageView) spec_view.findViewById(R.id.img_logo);
            x.image().bind(img_logo, productDetailsEty.getGoodinfo().getPro_img());
            TextView tv_dialog_name = (TextView) spec_view.findViewById(R.id.tv_dialog_name);
            tv_dialog_name.setText(productDetailsEty.getGoodinfo().getPro_name());
            ListView lv_spec = (ListView) spec_view.findViewById(R.id.lv_spec);
            SpecAdp adp = new SpecAdp(ProductDetailsAty.this, productDetailsEty.getType());
            adp.setOnSpecSelectListener(ProductDetailsAty.this);
            lv_spec.setAdapter(adp);
            specdialog = new Dialog(ProductDetailsAty.this, R.style.transparentFrameWindowStyle_spec);
            // Full width, with the height wrapping the content.
            specdialog.setContentView(spec_view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            Window window = specdialog.getWindow();
            window.setWindowAnimations(R.style.main_menu_animstyle);
            WindowManager.LayoutParams wl = window.getAttributes();
            DisplayMetrics dm = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(dm);
            wl.x = 0;
            // A y offset equal to the screen height pushes the dialog toward the bottom edge.
            wl.y = dm.heightPixels;//在y轴上的位置
            wl.width = LinearLayout.LayoutParams.MATCH_PARENT;
            wl.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            specdialog.onWindowAttributesChanged(wl);
            // Tapping outside hides the dialog, but spec_view and its state are kept for the next
            // open.
            specdialog.setCanceledOnTouchOutside(true);
        }
        specdialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                specdialog.dismiss();
                break;
            case R.id.img_minus:
                // The quantity stays between 1 and 999. At 1 a minus leaves it at 1, at 999 a plus
                // leaves it at 999, and otherwise it moves by one, for example 3 to 2.
                int minus = Integer.parseInt(tv_pop_num.getText().toString());
                if (minus > 1) {
                    tv_pop_num.setText(String.valueOf(--minus));
                }
                break;
            case R.id.img_add:
                int add = Integer.parseInt(tv_pop_num.getText().toString());
                if (add < 999) {
                    tv_pop_num.setText(String.valueOf(++add));
                }
                break;
            case R.id.btn_complete:
                // Mirrors the submit button: a usable stock record proceeds to ordering, a missing
                // record shows out of stock, and res 0 shows the server message. Otherwise the
                // user is asked to choose a spec.
                if (null != specStokeEty && 1 == specStokeEty.getRes()) {
                    if (null == specStokeEty.getDatail()) {
                        T.show(ProductDetailsAty.this, "商品库存不足!");
                        return;
                    }
                    StartConfirmOrder();
                } else if (null != specStokeEty && 0 == specStokeEty.getRes()) {
                    T.show(ProductDetailsAty.this, specStokeEty.getMsg());
                } else if (null != specStokeEty && 1 == specStokeEty.getRes() && null == specStokeEty.getDatail()) {
                    T.show(ProductDetailsAty.this, "商品规格参数异常");
                } else {
                    T.show(ProductDetailsAty.this, "请选择商品规格");
                }
                break;
        }
    }

    /**
     * Requires specStokeEty with a detail record and an open dialog. It passes the quantity text
     * and the spec detail id, both as strings, and then closes the dialog.
     */
    private void StartConfirmOrder() {
        Intent intent = new Intent();
        intent.setClass(ProductDetailsAty.this, ConfirmStoreOrderAty.class);
        intent.putExtra("buynum", tv_pop_num.getText().toString());
        intent.putExtra("detailid", String.valueOf(specStokeEty.getDatail().getPro_detail_id()));
        startActivity(intent);
        specdialog.dismiss();
    }

    //=================================================Banner
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            ImageOptions imageOptions = new ImageOptions.Builder()
                    .setImageScaleType(ImageView.ScaleType.CENTER_CROP).build();
            ProductDetailsEty.ImgBean imgBean = (ProductDetailsEty.ImgBean) path;
            x.image().bind(imageView, imgBean.getImg_name(), imageOptions);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes this activity from the app-wide manager that onCreate pushed it onto.
        super.onDestroy();
        MyApplicaction.getController().getActivityManager().popActivity(this);
    }
}
