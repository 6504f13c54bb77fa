/*
 * Lists the products of one category, passed in as the cateid extra, inside a pull-to-refresh
 * frame with three sortable header columns. Every request starts in onRefreshBegin, and both
 * startup and each sort tap schedule autoRefresh on the frame to get there. GetProductListData
 * issues the GET to the category list endpoint with a sort parameter built from the shared
 * cursortingtype and isasc fields. processlist then replaces showdata and builds a new adapter for
 * a refresh, or appends to showdata otherwise. Item taps look the product up in that same showdata
 * to open ProductDetailsAty.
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
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvolia.rider.MyApplicaction;
import com.cyvolia.rider.common.AppContext;
import com.cyvolia.rider.common.InterfaceCom;
import com.cyvolia.rider.R;
import com.cyvolia.rider.adapter.ProductListAdp;
import com.cyvolia.rider.entity.ProductListEty;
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
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class StoreProductListAty extends AppCompatActivity implements PtrHandler, ProductListAdp.OnRecyclerViewListener{

    @ViewInject(R.id.recyclerview)
    private RecyclerViewForEmpty recyclerview;
    @ViewInject(R.id.ultra_ptr_frame)
    private PtrClassicFrameLayout ultra_ptr_frame;
    @ViewInject(R.id.tv_titlebar_name)
    private TextView tv_titlebar_name;
    @ViewInject(R.id.tv_syn)
    private TextView tv_syn;
    @ViewInject(R.id.tv_sales)
    private TextView tv_sales;
    @ViewInject(R.id.tv_price)
    private TextView tv_price;
    private ProductListAdp productListAdp;
    /**
     * Reset to 1 at every refresh and incremented after each response with res 1.
     */
    private int curpage = 1;
    private String cateid;
    /**
     * Starts as an empty entity and becomes the object the adapter displays; onItemClick indexes
     * it, so it must stay the same object handed to the adapter.
     */
    private ProductListEty showdata=new ProductListEty();
    private List<TextView> sort_view;

    private int cursortingtype=0;//当前排序方式 0综合  1销量 2价格
    private boolean isasc=true;//是否时升序

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list_aty);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SetState.setTranslucentStatus(this, 0);
        }
        // Pairs with the pop in onDestroy so the activity manager's stack matches the live
        // activities.
        MyApplicaction.getController().getActivityManager().pushActivity(this);
        x.view().inject(this);
        initview();
    }

    private void initview() {
        tv_titlebar_name.setText("商品列表");
        cateid = getIntent().getStringExtra("cateid");

        ultra_ptr_frame.setPtrHandler(this);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.addItemDecoration(new SpacesItemDecoration(this, 0));

        initsort();
        //加载第一个
        ultra_ptr_frame.postDelayed(new Runnable() {
            @Override
            public void run() {
                ultra_ptr_frame.autoRefresh();
            }
        }, 100);
    }

    private void initsort() {
        // The list is built once, so repeated calls only redraw the icons.
        if (sort_view==null){
            sort_view = new ArrayList<>();
            sort_view.add(tv_syn);
            sort_view.add(tv_sales);
            sort_view.add(tv_price);
        }
        SetSortIcon();
    }

    /**
     * 设置排序icon
     */
    private void SetSortIcon() {
        // 10 dp icon size; explicit bounds are needed below because setCompoundDrawables draws
        // with them.
        int iconsize=ScreenSize.dip2px(this,10);
        Drawable down_syn;
        Drawable sales_sorting_default;
        Drawable price_sorting_default;
        // The active column gets red text and the others grey. Sales and price show an up or down
        // arrow from isasc when active and the default icon otherwise, while the composite column
        // only switches between its selected and unselected down icon.
        if (cursortingtype==0){
            down_syn= ContextCompat.getDrawable(this,R.mipmap.ic_down_select);
            sales_sorting_default=ContextCompat.getDrawable(this,R.mipmap.ic_sorting_default);
            price_sorting_default=ContextCompat.getDrawable(this,R.mipmap.ic_sorting_default);
            tv_syn.setTextColor(Color.parseColor("#F33628"));
            tv_sales.setTextColor(Color.parseColor("#323232"));
            tv_price.setTextColor(Color.parseColor("#323232"));
        }else if (cursortingtype==1){
            down_syn= ContextCompat.getDrawable(this,R.mipmap.ic_down_unselect);
            price_sorting_default=ContextCompat.getDrawable(this,R.mipmap.ic_sorting_default);
            if (isasc)
                sales_sorting_default= ContextCompat.getDrawable(this,R.mipmap.ic_sorting_asc);
            else
                sales_sorting_default= ContextCompat.getDrawable(this,R.mipmap.ic_sorting_des);
            tv_syn.setTextColor(Color.parseColor("#323232"));
            tv_sales.setTextColor(Color.parseColor("#F33628"));
            tv_price.setTextColor(Color.parseColor("#323232"));
        }else {
            down_syn= ContextCompat.getDrawable(this,R.mipmap.ic_down_unselect);
            sales_sorting_default=ContextCompat.getDrawable(this,R.mipmap.ic_sorting_default);
            if (isasc)
                price_sorting_default= ContextCompat.getDrawable(this,R.mipmap.ic_sorting_asc);
            else
                price_sorting_default= ContextCompat.getDrawable(this,R.mipmap.ic_sorting_des);
            tv_syn.setTextColor(Color.parseColor("#323232"));
            tv_sales.setTextColor(Color.parseColor("#323232"));
            tv_price.setTextColor(Color.parseColor("#F33628"));
        }
        down_syn.setBounds(0,0,iconsize,iconsize);
        sales_sorting_default.setBounds(0,0,iconsize,iconsize);
        price_sorting_default.setBounds(0,0,iconsize,iconsize);
        tv_syn.setCompoundDrawables(null,null,down_syn,null);
        tv_sales.setCompoundDrawables(null,null,sales_sorting_default,null);
        tv_price.setCompoundDrawables(null,null,price_sorting_default,null);
    }

    @Event(value = {R.id.img_left_btn,R.id.ll_sales,R.id.ll_price,R.id.ll_syn},type = View.OnClickListener.class)
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.img_left_btn:
                finish();
                break;
            case R.id.ll_sales:
                // Tapping the column that is already active flips the direction, while tapping
                // another keeps the current isasc; e.g. from sales ascending (1, true), a price
                // tap gives (2, true) and a second price tap gives (2, false).
                boolean salesasc=isasc;
                if (cursortingtype==1){
                    salesasc=!isasc;
                }
                initdata(1,salesasc);
                break;
            case R.id.ll_price:
                boolean priceasc=isasc;
                if (cursortingtype==2){
                    priceasc=!isasc;
                }
                initdata(2,priceasc);
                break;
            case R.id.ll_syn:
                // The composite sort always resets to ascending.
                initdata(0,true);
                break;
        }
    }

    /**
     * The parameters shadow the fields and are copied into them first because SetSortIcon and the
     * later request both read the fields, not these arguments.
     */
    private void initdata(int cursortingtype,boolean isasc) {
        this.cursortingtype=cursortingtype;
        this.isasc=isasc;
        SetSortIcon();
        //加载第一个
        ultra_ptr_frame.postDelayed(new Runnable() {
            @Override
            public void run() {
                ultra_ptr_frame.autoRefresh();
            }
        }, 100);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The page counter is reset before loading, and the REFRESH status makes processlist
        // replace the whole list instead of appending.
        curpage=1;
        GetProductListData(AppContext.REFRESH);
    }
    @Override
    public void startloadmore() {

    }

    private void GetProductListData(final int status) {
        RequestParams goodparams=new RequestParams(InterfaceCom.CATELIST);
        goodparams.addQueryStringParameter("cateid", cateid);
        // The composite sort sends no sort parameter; sales or price sends "2" when ascending and
        // "1" when descending, e.g. price descending adds price=1.
        if (cursortingtype==1){
            goodparams.addQueryStringParameter("num",isasc?"2":"1");
        }else if (cursortingtype==2){
            goodparams.addQueryStringParameter("price",isasc?"2":"1");
        }
        x.http().get(goodparams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ultra_ptr_frame.refreshComplete();
                Log.e("商品的列表", result);
                ProductListEty productListEty=new Gson().fromJson(result,ProductListEty.class);
                processlist(productListEty,status);
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A refresh only needs the header closed; other statuses report the failure
                // through the adapter's footer.
                if (status == AppContext.REFRESH) {
                    ultra_ptr_frame.refreshComplete();
                } else {
                    productListAdp.showLoadError();
                }
                T.show(StoreProductListAty.this, getString(R.string.fail));
            }
            @Override
            public void onCancelled(CancelledException cex) {
                // A cancelled non-refresh load turns load-more off instead of showing an error.
                if (status == AppContext.REFRESH) {
                    ultra_ptr_frame.refreshComplete();
                } else {
                    productListAdp.disableLoadMore();
                }
            }
            @Override
            public void onFinished() {
            }
        });
    }

    private void processlist(ProductListEty productListEty, int status) {
        if (status == AppContext.REFRESH) {
            // For a non-refresh status, a page under 10 goods calls showLoadComplete and a page of
            // 10 or more calls disableLoadMore.
            ultra_ptr_frame.refreshComplete();
        } else {
            if (productListEty.getGood().size()<10){
                productListAdp.showLoadComplete();
            }else{
                productListAdp.disableLoadMore();
            }
        }
            if (1 == productListEty.getRes()) {
                curpage++;
                // A refresh swaps in the new entity and a new adapter, with this activity as item
                // listener; other statuses append the goods to the existing showdata and notify
                // the adapter.
                if (status == AppContext.REFRESH) {
                    showdata = productListEty;
                    productListAdp = new ProductListAdp(this, showdata);
                    productListAdp.setOnRecyclerViewListener(this);
                    recyclerview.setAdapter(productListAdp);
                } else {
                    showdata.getGood().addAll(productListEty.getGood());
                    productListAdp.notifyDataSetChanged();
                }
            } else if (productListAdp != null)  {
                productListAdp.disableLoadMore();
            }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position comes from the adapter, which was built over showdata, so both index the
        // same goods list.
        ProductListEty.GoodBean goodBean=showdata.getGood().get(position);
        Intent intent=new Intent();
        intent.putExtra("proid",String.valueOf(goodBean.getPro_id()));
        intent.setClass(this,ProductDetailsAty.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the activity from the manager's stack, matching the push in onCreate.
        MyApplicaction.getController().getActivityManager().popActivity(this);
    }
}
