/*
 * Lists second-hand vehicles in a pull-to-refresh list that can be narrowed to a province, city
 * and district and sorted by age or price. Every load goes through the refresh handler:
 * onRefreshBegin calls GetUsedCarList, which builds its query from the shared fields Curarea,
 * cursortingtype and isasc, and processusedcarlist then installs or extends the adapter from the
 * reply. Clicks on the sort headers and on the three area lists only change those fields and call
 * initdata, which repaints the header icons and schedules a new refresh. The area lists are filled
 * from a JSON asset the first time the area menu opens.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvolia.rider.MyApplicaction;
import com.cyvolia.rider.common.AppContext;
import com.cyvolia.rider.common.InterfaceCom;
import com.cyvolia.rider.R;
import com.cyvolia.rider.adapter.MenuCityAdp;
import com.cyvolia.rider.adapter.MenuDistrictAdp;
import com.cyvolia.rider.adapter.MenuProvinceAdp;
import com.cyvolia.rider.adapter.UsedCarListAdp;
import com.cyvolia.rider.entity.CityNameEty;
import com.cyvolia.rider.entity.UsedCarListEty;
import com.cyvolia.rider.ptr.PtrClassicFrameLayout;
import com.cyvolia.rider.ptr.PtrDefaultHandler;
import com.cyvolia.rider.ptr.PtrFrameLayout;
import com.cyvolia.rider.ptr.PtrHandler;
import com.cyvolia.rider.utils.ScreenSize;
import com.cyvolia.rider.utils.SetState;
import com.cyvolia.rider.utils.T;
import com.cyvolia.rider.views.RecyclerViewForEmpty;
import com.cyvolia.rider.views.SpacesItemDecoration;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * UsedProductListAty
 *
 * @Description : 二手商品列表界面
 */

public class UsedProductListAty extends AppCompatActivity implements PtrHandler, UsedCarListAdp.OnRecyclerViewListener ,AdapterView.OnItemClickListener{

    @ViewInject(R.id.tv_titlebar_name)
    private TextView tv_titlebar_name;
    @ViewInject(R.id.tv_right_btn)
    private TextView tv_right_btn;
    @ViewInject(R.id.ultra_ptr_frame)
    private PtrClassicFrameLayout ultra_ptr_frame;
    @ViewInject(R.id.tv_arres)
    private TextView tv_arres;
    @ViewInject(R.id.tv_age)
    private TextView tv_age;
    @ViewInject(R.id.tv_price)
    private TextView tv_price;

    @ViewInject(R.id.ll_area_group)
    private LinearLayout ll_area_group;//筛选分组
    @ViewInject(R.id.filter_bg)
    private View filter_bg;//设置一个虚化屏幕

    @ViewInject(R.id.lv_province)
    private ListView lv_province;
    @ViewInject(R.id.lv_city)
    private ListView lv_city;
    @ViewInject(R.id.lv_district)
    private ListView lv_district;
    /**
     * Adapters for the three cascading area lists; the city and district adapters are rebuilt on
     * every click in the level above.
     */
    private MenuProvinceAdp provinceAdp;
    private MenuCityAdp cityAdp;
    private MenuDistrictAdp districaAdp;
    /**
     * Provinces parsed from the asset with an extra nationwide entry at index 0, so Curarea[0]
     * indexes this list directly and 0 means no area filter.
     */
    private List<CityNameEty.ElementsBean> provinceEties;
    @ViewInject(R.id.recyclerview)
    private RecyclerViewForEmpty recyclerview;
    /**
     * Page counter: reset to 1 on each refresh and advanced after every reply whose res is 1.
     */
    private int curpage=1;
    /**
     * Rows currently shown; replaced on refresh, extended when a later page is appended, and read
     * by onItemClick to find the tapped car.
     */
    private UsedCarListEty showdata=new UsedCarListEty();
    private UsedCarListAdp usedCarListAdp;
    /**区域筛选*/
    private CityNameEty cityNameEty;

    /**标记***
     * -1代表默认
     * 0:代表区域*/
    private int cursortingtype =-1;//当前排序的类型
    /**
     * Direction for the sort in cursortingtype; sent as 2 when true and 1 when false in the time
     * or price query parameter.
     */
    private boolean isasc=true;//是否是升序
    /**
     * 设置当前地区的三个坐标
     */
    public   int[] Curarea={0,-1,-1};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usedproduct_list_aty);
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            SetState.setTranslucentStatus(this,0);
        }
        // Registered with the app's activity manager here and removed in onDestroy, so the two
        // calls must stay paired.
        MyApplicaction.getController().getActivityManager().pushActivity(this);
        // Fills the @ViewInject fields and binds the @Event click handler; initview reads those
        // fields, so it must run after this.
        x.view().inject(this);
        initview();
    }

    private void initview() {
        tv_titlebar_name.setText("二手车");
        tv_right_btn.setText("发布");
        tv_right_btn.setVisibility(View.VISIBLE);
        // This activity answers the refresh callbacks, and onRefreshBegin is where every list load
        // starts.
        ultra_ptr_frame.setPtrHandler(this);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.addItemDecoration(new SpacesItemDecoration(this, 0));
        //添加监听事件
        lv_province.setOnItemClickListener(this);
        lv_city.setOnItemClickListener(this);
        lv_district.setOnItemClickListener(this);
        // Starts the first load 100 ms later through the refresh handler rather than calling the
        // request directly.
        ultra_ptr_frame.postDelayed(new Runnable() {
            @Override
            public void run() {
                ultra_ptr_frame.autoRefresh();
            }
        }, 100);
    }
    @Event(type = View.OnClickListener.class,
            value = {R.id.tv_right_btn, R.id.img_left_btn, R.id.ll_arres, R.id.ll_age, R.id.ll_price})
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right_btn:
                // Without a stored token the user is sent to the login screen instead of the
                // release screen.
                String token = MyApplicaction.getController().getToken();
                Intent intent = new Intent();
                if (TextUtils.isEmpty(token)){
                    intent.setClass(UsedProductListAty.this, LoginAty.class);
                    startActivity(intent);
                }else {
                    intent.setClass(UsedProductListAty.this, ReleaseUsedCarAty.class);
                    startActivity(intent);
                }

                break;
            case R.id.img_left_btn:
                finish();
                break;
            case R.id.ll_arres:
                // The area header toggles the menu according to its current visibility.
                if (ll_area_group.getVisibility()==View.VISIBLE){
                    closeMenu();
                }else {
                    OpenMenu();
                }
                break;
            case R.id.ll_age:
                boolean ascend;
                // Tapping the age header again flips the direction; coming from another sort keeps
                // the current direction. Example: price descending (2,false), tap age gives
                // initdata(1,false); tap age again gives initdata(1,true).
                if (cursortingtype==1){
                    ascend=!isasc;
                }else {
                    ascend=isasc;
                }
                initdata(1, ascend);
                break;
            case R.id.ll_price:
                boolean ascends;
                // Same toggle rule as the age header, applied to price.
                if (cursortingtype==2){
                    ascends=!isasc;
                }else {
                    ascends=isasc;
                }
                initdata(2, ascends);
                break;
        }
    }
    private void OpenMenu(){
        String city = getFromAssets("cityvalue.txt");
        // If the asset cannot be read the menu stays closed.
        if (!TextUtils.isEmpty(city)){
            // The asset is parsed only once; later openings reuse cityNameEty and the existing
            // province adapter.
            if (cityNameEty==null){
                cityNameEty = new Gson().fromJson(city, CityNameEty.class);
                provinceEties = cityNameEty.getElements();
                // This entry has only a name; onItemClick handles position 0 separately and never
                // reads its city list.
                CityNameEty.ElementsBean zn=new CityNameEty.ElementsBean();
                zn.setName("全国");
                provinceEties.add(0, zn);
                provinceAdp = new MenuProvinceAdp(UsedProductListAty.this, provinceEties);
                lv_province.setAdapter(provinceAdp);
            }
            //显示组合
            ll_area_group.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.dd_menu_in);
            ll_area_group.setAnimation(animation);
            //显示背景
            filter_bg.setVisibility(View.VISIBLE);
            Animation alpha = AnimationUtils.loadAnimation(this, R.anim.dd_mask_in);
            filter_bg.setAnimation(alpha);
        }
    }
    /**
     * 从Assets中读取文本
     */
    private String getFromAssets(String fileName) {
        // Lines are joined without separators into one string for Gson; an IOException is printed
        // and an empty string is returned.
        try {
            InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fileName) );
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            String Result = "";
            while((line = bufReader.readLine()) != null){
                Result += line;
            }
            return Result;
        }catch (IOException e){
            e.printStackTrace();
        }
        return "";
    }
    private void closeMenu(){
        ll_area_group.setVisibility(View.GONE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.dd_menu_out);
        ll_area_group.setAnimation(animation);
        filter_bg.setVisibility(View.GONE);
        Animation alpha = AnimationUtils.loadAnimation(this, R.anim.dd_mask_out);
        filter_bg.setAnimation(alpha);
    }

    /**
     * Records the sort type and direction, repaints the header icons, then reloads page one
     * through a delayed auto-refresh. Types used: -1 default, 0 area, 1 age, 2 price.
     */
    private void initdata(int type, boolean asc){
        cursortingtype =type;
        isasc=asc;
        SetSortIcon();
        ultra_ptr_frame.postDelayed(new Runnable() {
            @Override
            public void run() {
                ultra_ptr_frame.autoRefresh();
            }
        }, 100);
    }
    /**
     * 设置排序的箭头图标
     */
    private void SetSortIcon(){
        Drawable right1=null;
        Drawable right2=null;
        Drawable right3=null;
        // Each branch below assigns all three drawables; setCompoundDrawables needs explicit
        // bounds, so each gets a 10dp square.
        int iconsize = ScreenSize.dip2px(this, 10);
        // Only the active header turns red: type 0 marks the area header with the selected arrow,
        // 1 the age header and any other value the price header, each with an ascending or
        // descending arrow according to isasc.
        if (cursortingtype ==-1){
            right1=ContextCompat.getDrawable(this, R.mipmap.ic_down_unselect);
            right2=ContextCompat.getDrawable(this, R.mipmap.ic_sorting_default);
            right3=ContextCompat.getDrawable(this,R.mipmap.ic_sorting_default);
            tv_arres.setTextColor(Color.parseColor("#323232"));//黑
            tv_age.setTextColor(Color.parseColor("#323232"));//黑
            tv_price.setTextColor(Color.parseColor("#323232"));//黑
        }else if (cursortingtype ==0){
            right1=ContextCompat.getDrawable(this, R.mipmap.ic_down_select);
            right2=ContextCompat.getDrawable(this, R.mipmap.ic_sorting_default);
            right3=ContextCompat.getDrawable(this,R.mipmap.ic_sorting_default);
            tv_arres.setTextColor(Color.parseColor("#F33628"));//红
            tv_age.setTextColor(Color.parseColor("#323232"));//黑
            tv_price.setTextColor(Color.parseColor("#323232"));//黑
        }else if (cursortingtype ==1){
            right1=ContextCompat.getDrawable(this,R.mipmap.ic_down_unselect);
            right3=ContextCompat.getDrawable(this,R.mipmap.ic_sorting_default);
            if (isasc){
                right2=ContextCompat.getDrawable(this,R.mipmap.ic_sorting_asc);
            }else {
                right2=ContextCompat.getDrawable(this,R.mipmap.ic_sorting_des);
            }
            tv_arres.setTextColor(Color.parseColor("#323232"));//黑
            tv_age.setTextColor(Color.parseColor("#F33628"));//红
            tv_price.setTextColor(Color.parseColor("#323232"));//黑
        }else {
            right1=ContextCompat.getDrawable(this,R.mipmap.ic_down_unselect);
            right2=ContextCompat.getDrawable(this,R.mipmap.ic_sorting_default);
            if (isasc){
                right3=ContextCompat.getDrawable(this,R.mipmap.ic_sorting_asc);
            }else {
                right3=ContextCompat.getDrawable(this,R.mipmap.ic_sorting_des);
            }
            tv_arres.setTextColor(Color.parseColor("#323232"));//黑
            tv_age.setTextColor(Color.parseColor("#323232"));//黑
            tv_price.setTextColor(Color.parseColor("#F33628"));//红
        }
        right1.setBounds(0, 0, iconsize, iconsize);
        right2.setBounds(0, 0, iconsize, iconsize);
        right3.setBounds(0, 0, iconsize, iconsize);
        tv_arres.setCompoundDrawables(null, null, right1, null);
        tv_age.setCompoundDrawables(null, null, right2, null);
        tv_price.setCompoundDrawables(null, null, right3, null);
    }
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Lets a pull start only when the library's default check says the content can be pulled
        // down.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // A refresh always restarts at page 1 before loading.
        curpage = 1;
        GetUsedCarList(AppContext.REFRESH);
    }


    /**
     * 获取二手商品列表
     *
     * @param status 1000代表下拉刷新
     */
    private void GetUsedCarList(final int status) {
        RequestParams params = new RequestParams(InterfaceCom.USEDCARLIST);
        // The region value is the province, city and district names concatenated, taken at the
        // three stored positions, e.g. {2,0,4} joins the names at those indices.
        if (Curarea[2]!=-1){
            CityNameEty.ElementsBean elementsBean = provinceEties.get(Curarea[0]);
            CityNameEty.ElementsBean.CitylistBean citylistBean = elementsBean.getCitylist().get(Curarea[1]);
            CityNameEty.ElementsBean.CitylistBean.ArealistBean arealistBean = citylistBean.getArealist().get(Curarea[2]);
            params.addQueryStringParameter("region", elementsBean.getName()+citylistBean.getName()+arealistBean.getName());
        }
        // At most one sort parameter is sent: types -1 and 0 add neither time nor price.
        if (cursortingtype ==1){
            if (isasc){
                params.addQueryStringParameter("time", 2+"");
            }else {
                params.addQueryStringParameter("time", 1+"");
            }
        }else if (cursortingtype ==2){
            if (isasc){
                params.addQueryStringParameter("price",2+"");
            }else {
                params.addQueryStringParameter("price",1+"");
            }
        }
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                UsedCarListEty usedCarListEty = new Gson().fromJson(result, UsedCarListEty.class);
                processusedcarlist(usedCarListEty, status);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Error handling depends on how the load started: a refresh must stop the pull
                // spinner, otherwise the adapter shows its load-error state.
                if (status == AppContext.REFRESH) {
                    ultra_ptr_frame.refreshComplete();
                } else {
                    usedCarListAdp.showLoadError();
                }
                T.show(UsedProductListAty.this, getString(R.string.fail));
                Log.e("error", "error:" + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                if (status == AppContext.REFRESH) {
                    ultra_ptr_frame.refreshComplete();
                } else {
                    // A cancelled non-refresh load disables load-more instead of showing an error.
                    usedCarListAdp.disableLoadMore();
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 处理二手商品列表数据
     *
     * @param usedCarListEty
     * @param status
     */
    private void processusedcarlist(UsedCarListEty usedCarListEty, int status) {
        // The pull spinner is stopped before the reply is checked; for a non-refresh load, a page
        // with fewer than 10 rows shows the adapter's load-complete state and a fuller page
        // disables load-more.
        if (status == AppContext.REFRESH) {
            ultra_ptr_frame.refreshComplete();
        } else {
            if (usedCarListEty.getCarlist().size() < 10) {
                usedCarListAdp.showLoadComplete();
            } else {
                usedCarListAdp.disableLoadMore();
            }
        }
        // res 1 means success: the page counter advances, a refresh replaces showdata and installs
        // a new adapter, and other loads append to showdata.
        if (1 == usedCarListEty.getRes()) {
            curpage++;
            if (status == AppContext.REFRESH) {
                showdata = usedCarListEty;
                usedCarListAdp = new UsedCarListAdp(UsedProductListAty.this, showdata);
                usedCarListAdp.setOnRecyclerViewListener(UsedProductListAty.this);
                recyclerview.setAdapter(usedCarListAdp);
            } else {
                showdata.getCarlist().addAll(usedCarListEty.getCarlist());
                usedCarListAdp.notifyDataSetChanged();
            }
        } else {
            // The adapter is still null if no page has loaded yet, hence the check.
            if (usedCarListAdp != null) {
                usedCarListAdp.disableLoadMore();
            }
            T.show(UsedProductListAty.this, usedCarListEty.getMsg());
        }
    }

    @Override
    public void startloadmore() {
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes showdata's car list, which backs the adapter; the car id is passed as a
        // string extra named carid.
        UsedCarListEty.CarlistBean carlistBean = showdata.getCarlist().get(position);
        Intent intent=new Intent();
        intent.setClass(UsedProductListAty.this, UsedCarDetailsAty.class);
        intent.putExtra("carid", carlistBean.getCar_id() + "");
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.lv_province:

                // Position 0 is the nationwide entry added in OpenMenu: it clears the lower levels
                // and both sub-lists, closes the menu and reloads with default sorting, ascending
                // and no region.
                if (position==0){//代表全国
                    Curarea[0]=position;
                    Curarea[1]=-1;
                    Curarea[2]=-1;
                    lv_city.setAdapter(null);
                    lv_district.setAdapter(null);
                    closeMenu();
                    initdata(-1, true);
                    tv_arres.setText("区域");
                    provinceAdp.Setposition(position);
                    provinceAdp.notifyDataSetChanged();
                }else {
                    // Other provinces only fill the city list and reset the lower indices; nothing
                    // reloads until a district is chosen.
                    CityNameEty.ElementsBean listprovinceEty = (CityNameEty.ElementsBean) parent.getItemAtPosition(position);
                    List<CityNameEty.ElementsBean.CitylistBean> citylist = listprovinceEty.getCitylist();
                    cityAdp = new MenuCityAdp(UsedProductListAty.this, citylist);
                    lv_city.setAdapter(cityAdp);
                    Curarea[0]=position;
                    Curarea[1]=-1;
                    Curarea[2]=-1;
                    lv_district.setAdapter(null);
                    provinceAdp.Setposition(position);
                    provinceAdp.notifyDataSetChanged();
                }
                break;
            case R.id.lv_city:
                CityNameEty.ElementsBean.CitylistBean listcityEty = (CityNameEty.ElementsBean.CitylistBean) parent.getItemAtPosition(position);
                List<CityNameEty.ElementsBean.CitylistBean.ArealistBean> arealist = listcityEty.getArealist();
                // Picking a city resets the district index so a district from another city is
                // never sent.
                Curarea[1]=position;
                Curarea[2]=-1;
                districaAdp = new MenuDistrictAdp(UsedProductListAty.this, arealist);
                lv_district.setAdapter(districaAdp);
                cityAdp.Setposition(position);
                cityAdp.notifyDataSetChanged();
                break;
            case R.id.lv_district:
                // A district completes the selection: its name replaces the area label and
                // initdata(0,true) marks the area header active, which drops any age or price sort
                // from the next query.
                Curarea[2]=position;
                CityNameEty.ElementsBean.CitylistBean.ArealistBean listdistrictEty = (CityNameEty.ElementsBean.CitylistBean.ArealistBean) parent.getItemAtPosition(position);
                districaAdp.Setposition(position);
                districaAdp.notifyDataSetChanged();
                tv_arres.setText(listdistrictEty.getName());
                closeMenu();
                initdata(0, true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplicaction.getController().getActivityManager().popActivity(this);
    }
}
