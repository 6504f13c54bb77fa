/*
 * Shows a brand catalogue. It fetches one JSON payload from the brand-list endpoint and parses it
 * with Gson into a BrandsNameEty. It then fills a horizontal RecyclerView of hot brands, a logo
 * image and a vertical list of all brands sorted by initial letter. The parsed entity is kept in a
 * field so both click handlers can read it after loading. Tapping either list opens
 * BrandsProductListAty with the chosen brand id as a string extra, and the activity registers
 * itself with the application's activity manager on create and removes itself on destroy.
 */
package com.cyvolia.rider.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvolia.rider.MyApplicaction;
import com.cyvolia.rider.common.InterfaceCom;
import com.cyvolia.rider.R;
import com.cyvolia.rider.adapter.BrandsListAdp;
import com.cyvolia.rider.adapter.HotBrandsAdp;
import com.cyvolia.rider.dialog.ProgressDialog;
import com.cyvolia.rider.entity.BrandsNameEty;
import com.cyvolia.rider.utils.ConverterToFirstSpellUtil;
import com.cyvolia.rider.utils.SetState;
import com.cyvolia.rider.utils.T;
import com.cyvolia.rider.views.MyListView;
import com.cyvolia.rider.views.SpacesItemDecoration;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 品牌列表
 */
public class BrandsListAty extends AppCompatActivity implements AdapterView.OnItemClickListener,HotBrandsAdp.OnRecyclerViewListener{
    /**
     * Fields marked with ViewInject stay null until x.view().inject runs in onCreate.
     */
    @ViewInject(R.id.tv_titlebar_name)
    private TextView tv_titlebar_name;
    @ViewInject(R.id.lv_brands)
    private MyListView lv_brands;
    @ViewInject(R.id.recycler_view)
    private RecyclerView recycler_view;
    @ViewInject(R.id.img_logo)
    private ImageView img_logo;
    private ProgressDialog progressDialog;
    /**
     * Holds the last parsed response; the hot-brand click handler indexes into its hot-brand list,
     * so it must be set before that adapter is attached.
     */
    private BrandsNameEty brandsNameEty;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brands_list_aty);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SetState.setTranslucentStatus(this, 0);
        }
        // This registration is matched by popActivity in onDestroy.
        MyApplicaction.getController().getActivityManager().pushActivity(this);
        // Injection must come before initview, which touches the injected views.
        x.view().inject(this);
        initview();
    }
    private void initview() {
        tv_titlebar_name.setText("品牌列表");
        lv_brands.setOnItemClickListener(this);
        LinearLayoutManager mlayoutmanager = new LinearLayoutManager(this);
        recycler_view.addItemDecoration(new SpacesItemDecoration(this, 2));
        // Turning the manager horizontal makes the hot brands scroll sideways.
        mlayoutmanager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_view.setLayoutManager(mlayoutmanager);
        GetBrandList();
    }
    private void GetBrandList(){
        RequestParams params = new RequestParams(InterfaceCom.BRANDLIST);
        progressDialog = new ProgressDialog();
        progressDialog.ShowDialog(this,"请稍后!");
        // DisMiss is called in every callback, including onFinished, which xUtils runs after
        // whichever of the other three fires.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                progressDialog.DisMiss();
                Gson gson = new Gson();
                brandsNameEty = gson.fromJson(s,BrandsNameEty.class);
                processbarands();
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
    private void processbarands(){
        // A res of 1 marks success; any other value with a non-null entity shows the server
        // message instead, and a null entity does nothing.
        if (brandsNameEty!=null&&1 == brandsNameEty.getRes()){
            // Sorting runs before the list adapter is built so the brands appear in letter order.
            SortBrands();
            HotBrandsAdp hotBrandsAdp = new HotBrandsAdp(this,brandsNameEty.getHotbrand());
            hotBrandsAdp.setOnRecyclerViewListener(this);
            recycler_view.setAdapter(hotBrandsAdp);

            ImageOptions imageOptions = new ImageOptions.Builder()
                    .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                    .build();
            x.image().bind(img_logo, brandsNameEty.getLog(),imageOptions);

            BrandsListAdp brandsListAdp = new BrandsListAdp(this,brandsNameEty.getBrand());
            lv_brands.setAdapter(brandsListAdp);
        }else if (brandsNameEty != null){
            T.show(this,brandsNameEty.getMsg());
        }
    }

    /**
     * 品牌排序
     */
    private void SortBrands(){
        // The list is sorted in place, so the same list later passed to BrandsListAdp is the
        // reordered one.
        List<BrandsNameEty.BrandBean> brandBeanList = brandsNameEty.getBrand();
        for (int i=0;i<brandBeanList.size();i++){
            // Only the first character of each name goes to the converter, and the result is
            // upper-cased, so the stored letter reflects the name's initial alone.
            char temp = brandBeanList.get(i).getPro_brand_name().charAt(0);
            String firstleter = ConverterToFirstSpellUtil.converterToFirstSpell(String.valueOf(temp));
            brandBeanList.get(i).setFirstletter(firstleter.toUpperCase());
        }
        // Only the first char of firstletter is compared, so brands with the same initial compare
        // equal, and because Collections.sort is stable they keep their server order.
        Collections.sort(brandBeanList, new Comparator<BrandsNameEty.BrandBean>() {
            @Override
            public int compare(BrandsNameEty.BrandBean o1, BrandsNameEty.BrandBean o2) {
                int flag = 0;
                char first1 = o1.getFirstletter().charAt(0);
                char first2 = o2.getFirstletter().charAt(0);
                // Example: "A" against "C" gives 'A' < 'C', flag -1, so the A brand sorts first.
                if (first1>first2){
                    flag = 1;
                }else if (first1==first2){
                    flag = 0;
                }else {
                    flag =-1;
                }
                return flag;
            }
        });
    }
    @Event(value = {
            R.id.img_left_btn
    },type = View.OnClickListener.class)
    private void OnClick(View view){
        switch (view.getId()){
            case R.id.img_left_btn://返回
                finish();
                break;
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast relies on the list adapter returning BrandBean objects from getItem.
        BrandsNameEty.BrandBean mbrandBean = (BrandsNameEty.BrandBean) parent.getItemAtPosition(position);
        Intent intent = new Intent();
        // The id is sent as a String because BrandsProductListAty reads it with getStringExtra.
        intent.putExtra("brandid",String.valueOf(mbrandBean.getPro_brand_id()));
        intent.putExtra("brandname",mbrandBean.getPro_brand_name());
        intent.setClass(this, BrandsProductListAty.class);
        startActivity(intent);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Position indexes the hot-brand list directly, matching the order given to HotBrandsAdp;
        // only the id is passed here, without a brand name.
        BrandsNameEty.HotbrandBean hotbrandBean = brandsNameEty.getHotbrand().get(position);
        int  pro_brand_id = hotbrandBean.getPro_brand_id();
        Intent intent = new Intent();
        intent.putExtra("brandid",String.valueOf(pro_brand_id));
        intent.setClass(this, BrandsProductListAty.class);
        startActivity(intent);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the entry pushed in onCreate.
        MyApplicaction.getController().getActivityManager().popActivity(this);
    }
}
