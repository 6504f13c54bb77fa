/*
 * Shows one brand's products in a pull-to-refresh list with three sort buttons. The brand id and
 * name arrive as intent extras. Each refresh resets the page counter to 1 and calls the
 * brand-detail endpoint with the brand id, the page and, for sales or price sort, a direction
 * parameter. A refresh response replaces the shown data and builds a new adapter, while a later
 * page's goods are appended to the same data object. Changing the sort updates the button icons
 * and colours, then triggers a delayed automatic refresh so the list is refetched in the new
 * order.
 */
package com.cyvolia.rider.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvolia.rider.MyApplicaction;
import com.cyvolia.rider.common.AppContext;
import com.cyvolia.rider.common.InterfaceCom;
import com.cyvolia.rider.R;
import com.cyvolia.rider.adapter.BrandsProductListAdp;
import com.cyvolia.rider.dialog.ProgressDialog;
import com.cyvolia.rider.entity.BranddetailEty;
import com.cyvolia.rider.ptr.PtrClassicFrameLayout;
import com.cyvolia.rider.ptr.PtrDefaultHandler;
import com.cyvolia.rider.ptr.PtrFrameLayout;
import com.cyvolia.rider.ptr.PtrHandler;
import com.cyvolia.rider.utils.ScreenSize;
import com.cyvolia.rider.utils.SetState;
import com.cyvolia.rider.utils.T;
import com.cyvolia.rider.views.RecyclerViewForEmpty;
import com.cyvolia.rider.views.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 品牌商品列表
 */
public class BrandsProductListAty extends AppCompatActivity implements PtrHandler, BrandsProductListAdp.OnRecyclerViewListener{

    @ViewInject(R.id.recyclerview)
    private RecyclerViewForEmpty recyclerview;
    @ViewInject(R.id.tv_titlebar_name)
    private TextView tv_titlebar_name;
    @ViewInject(R.id.ultra_ptr_frame)
    private PtrClassicFrameLayout ultra_ptr_frame;
    /**
     * This is the next page to request; it is reset to 1 on each refresh and incremented after
     * every successful response, so after page 1 loads it is 2.
     */
    private int curpage = 1;
    @ViewInject(R.id.img_logo)
    private ImageView img_logo;
    private String brandid;
    /**
     * Starts as an empty entity and is replaced by the refresh response; item clicks read the
     * goods list from this object, so later pages are appended into it rather than replacing it.
     */
    private BranddetailEty showdata = new BranddetailEty();
    /**
     * Created only on a successful refresh, so it is null until then.
     */
    private BrandsProductListAdp brandsProductListAdp;

    @ViewInject(R.id.tv_syn)
    private TextView tv_syn;
    @ViewInject(R.id.tv_sales)
    private TextView tv_sales;
    @ViewInject(R.id.tv_price)
    private TextView tv_price;
    private List<TextView> sort_view;
    private int cursortingtype = 0;//当前排序 0--默认排序，1--销量，2--价格
    /**
     * This direction flag is read together with cursortingtype and has no effect on the request
     * when the sort type is 0.
     */
    private boolean isasc = true;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brands_product_list_aty);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SetState.setTranslucentStatus(this, 0);
        }
        MyApplicaction.getController().getActivityManager().pushActivity(this);
        x.view().inject(this);
        initview();
    }

    private void initview() {
        String brandname = getIntent().getStringExtra("brandname");
        // Both extras are read with getStringExtra, so callers must put the id as a String.
        brandid = getIntent().getStringExtra("brandid");

        tv_titlebar_name.setText(brandname);
        ultra_ptr_frame.setPtrHandler(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.addItemDecoration(new SpacesItemDecoration(this, 0));
        initsort();
        // The first load goes through autoRefresh, posted 100 ms later, so it runs onRefreshBegin
        // rather than calling the request directly.
        ultra_ptr_frame.postDelayed(new Runnable() {
            @Override
            public void run() {
                ultra_ptr_frame.autoRefresh();
            }
        }, 100);
    }
    private void initsort(){
        if (sort_view==null){
            sort_view = new ArrayList<>();
            sort_view.add(tv_syn);
            sort_view.add(tv_sales);
            sort_view.add(tv_price);
        }
        SetSortIcon();
    }

    /**
     * 设置排序按钮图标
     */
    private void SetSortIcon(){
        // Icons are 10 dp converted to pixels; setBounds is needed because setCompoundDrawables
        // draws each drawable at its own bounds.
        int width = ScreenSize.dip2px(this,10);//设置按钮大小
        Drawable downicon;
        Drawable salesicon;
        Drawable pricicon;
        // One button is shown in red per sort type, and for types 1 and 2 the active button gets
        // an ascending or descending icon from isasc; any value other than 0 or 1 falls into the
        // price branch.
        if (cursortingtype==0){
            downicon = ContextCompat.getDrawable(this,R.mipmap.ic_down_select);
            salesicon = ContextCompat.getDrawable(this,R.mipmap.ic_sorting_default);
            pricicon = ContextCompat.getDrawable(this,R.mipmap.ic_sorting_default);
            tv_syn.setTextColor(Color.parseColor("#F33628"));
            tv_sales.setTextColor(Color.parseColor("#323232"));
            tv_price.setTextColor(Color.parseColor("#323232"));
        }else if (cursortingtype ==1){
            downicon = ContextCompat.getDrawable(this,R.mipmap.ic_down_unselect);
            pricicon = ContextCompat.getDrawable(this,R.mipmap.ic_sorting_default);
            if (isasc){
                salesicon = ContextCompat.getDrawable(this,R.mipmap.ic_sorting_asc);
            }else {
                salesicon = ContextCompat.getDrawable(this,R.mipmap.ic_sorting_des);
            }
            tv_syn.setTextColor(Color.parseColor("#323232"));
            tv_sales.setTextColor(Color.parseColor("#F33628"));
            tv_price.setTextColor(Color.parseColor("#323232"));
        }else {
            downicon = ContextCompat.getDrawable(this,R.mipmap.ic_down_unselect);
            salesicon = ContextCompat.getDrawable(this,R.mipmap.ic_sorting_default);
            if (isasc){
                pricicon = ContextCompat.getDrawable(this,R.mipmap.ic_sorting_asc);
            }else {
                pricicon = ContextCompat.getDrawable(this,R.mipmap.ic_sorting_des);
            }
            tv_syn.setTextColor(Color.parseColor("#323232"));
            tv_sales.setTextColor(Color.parseColor("#323232"));
            tv_price.setTextColor(Color.parseColor("#F33628"));
        }
        downicon.setBounds(0, 0, width, width);
        salesicon.setBounds(0, 0, width, width);
        pricicon.setBounds(0, 0, width, width);
        tv_syn.setCompoundDrawables(null,null,downicon,null);
        tv_sales.setCompoundDrawables(null,null,salesicon,null);
        tv_price.setCompoundDrawables(null,null,pricicon,null);
    }

    private void GetBrandsProductList(final int status) {
        RequestParams entity = new RequestParams(InterfaceCom.BRANDDETAIL);
        entity.addQueryStringParameter("brandid", brandid);
        // The page parameter always comes from curpage, which onRefreshBegin sets to 1 before a
        // refresh.
        entity.addQueryStringParameter("page", String.valueOf(curpage));
        // Example: an ascending sales sort sends num=2 and a descending one sends num=1, while the
        // default sort sends neither num nor price.
        if (cursortingtype == 1){//销量排序
            entity.addQueryStringParameter("num",isasc?"2":"1");
        } else if (cursortingtype == 2){//价格排序 1降序，2升序
            entity.addQueryStringParameter("price",isasc?"2":"1");
        }
        x.http().get(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e("品牌详情", s);
                //解析得到结果
                BranddetailEty branddetailEty = new Gson().fromJson(s, BranddetailEty.class);
                // The status passed in tells processbarand whether this was a refresh or a
                // next-page load.
                processbarand(branddetailEty, status);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // On error a refresh only stops the pull indicator, while a page load marks the
                // adapter with a load error; both paths show the fail toast.
                if (status == AppContext.REFRESH) {
                    ultra_ptr_frame.refreshComplete();
                } else {
                    brandsProductListAdp.showLoadError();
                }
                T.show(BrandsProductListAty.this, getString(R.string.fail));
                Log.e("error", "error:" + throwable.getMessage());
            }

            @Override
            public void onCancelled(CancelledException e) {
                if (status == AppContext.REFRESH) {
                    ultra_ptr_frame.refreshComplete();
                } else {
                    // A cancelled page load disables further loading.
                    brandsProductListAdp.disableLoadMore();
                }
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 处理品牌返回的数据
     */
    private void processbarand(BranddetailEty branddetailEty, int status) {
        // The loading state is settled before res is checked, so it stops even when res is not 1;
        // for a page load, fewer than 10 goods calls showLoadComplete and 10 or more calls
        // disableLoadMore.
        if (status == AppContext.REFRESH)
            ultra_ptr_frame.refreshComplete();
        else if (branddetailEty.getGood().size() < 10)
            brandsProductListAdp.showLoadComplete();
        else
            brandsProductListAdp.disableLoadMore();

        if (1 == branddetailEty.getRes()) {
            // curpage advances only when res is 1.
            curpage++;
            if (status == AppContext.REFRESH) {
                ImageOptions imageOptions = new ImageOptions.Builder()
                        .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                        .build();
                x.image().bind(img_logo, branddetailEty.getBrandlog(),imageOptions);
                // showdata is replaced by the refresh entity and a new adapter is built from it,
                // and onItemClick reads the same object.
                showdata = branddetailEty;
                brandsProductListAdp = new BrandsProductListAdp(this, showdata);
                brandsProductListAdp.setOnRecyclerViewListener(this);
                recyclerview.setAdapter(brandsProductListAdp);
            } else {
                // Next-page goods are appended to showdata's goods list, the list onItemClick
                // indexes, and the adapter is told to redraw.
                showdata.getGood().addAll(branddetailEty.getGood());
                brandsProductListAdp.notifyDataSetChanged();
            }
        } else {
            // The null check covers a failing first refresh, when no adapter exists yet.
            if (brandsProductListAdp != null) {
                brandsProductListAdp.disableLoadMore();
            }
            T.show(this,branddetailEty.getMsg());
        }
    }

    /**
     * xUtils binds these click handlers during injection, and every listed id is routed to
     * OnClick.
     */
    @Event(value = {
            R.id.img_left_btn,
            2131230902,
            R.id.ll_syn,
            R.id.ll_sales,
            R.id.ll_price,
    }, type = View.OnClickListener.class)
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.img_left_btn://返回
                finish();
                break;
            case R.id.ll_syn://综合排序
                // The default sort always resets the direction to ascending.
                initdata(0,true);
                break;
            case R.id.ll_sales://销量排序
                // Tapping sales while another sort is active keeps the current direction, and
                // tapping it again flips it; for example, from the default sort (isasc true) the
                // first tap gives ascending sales and the second gives descending.
                if (cursortingtype!=1){
                    initdata(1,isasc);
                }else {
                    initdata(1,!isasc);
                }
                break;
            case R.id.ll_price://价格排序
                if (cursortingtype!=2){
                    initdata(2,isasc);
                }else {
                    initdata(2,!isasc);
                }
                break;
        }
    }
    /**
     * The parameter shadows the field, hence the assignment through this; after storing the sort
     * and redrawing the buttons, the delayed autoRefresh runs onRefreshBegin and so starts again
     * from page 1.
     */
    private void initdata(int sorting,boolean isasc){
        this.cursortingtype = sorting;
        this.isasc = isasc;
        SetSortIcon();
        ultra_ptr_frame.postDelayed(new Runnable() {
            @Override
            public void run() {
                ultra_ptr_frame.autoRefresh();
            }
        }, 100);
    }
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A refresh is allowed only when the library's default check says the content can be
        // pulled down.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Resetting before the request makes every refresh fetch page 1.
        curpage = 1;
        GetBrandsProductList(AppContext.REFRESH);
    }

    @Override
    public void startloadmore() {

    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes showdata's goods list, so it must match the adapter's item order.
        BranddetailEty.GoodBean goodBean = showdata.getGood().get(position);
        Intent intent = new Intent();
        // The product id goes to ProductDetailsAty as a String extra under "proid".
        intent.putExtra("proid", String.valueOf(goodBean.getPro_id()));
        intent.setClass(this, ProductDetailsAty.class);
        startActivity(intent);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the entry pushed in onCreate.
        MyApplicaction.getController().getActivityManager().popActivity(this);
    }
}
