/*
 * Searches for shops near the device by keyword and opens the chosen shop's detail screen.
 * Pressing the editor action on the keyword field checks for non-empty text, then GetNearShop
 * sends the stored latitude, longitude and keywords as a GET query. The JSON reply is parsed into
 * the nearShopEty field. processnearshop checks it, sequencing fills in straight-line distances,
 * and a sort orders the list before it is shown. Item clicks read the same nearShopEty list by
 * position, so they only work after a successful search.
 */
package com.cyvolia.rider.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.cyvolia.rider.MyApplicaction;
import com.cyvolia.rider.common.InterfaceCom;
import com.cyvolia.rider.R;
import com.cyvolia.rider.adapter.NearShopFragmentAdp;
import com.cyvolia.rider.dialog.ProgressDialog;
import com.cyvolia.rider.entity.NearShopEty;
import com.cyvolia.rider.utils.ComparatorValues;
import com.cyvolia.rider.utils.SetState;
import com.cyvolia.rider.utils.T;
import com.cyvolia.rider.views.SpacesItemDecoration;

import java.util.Collections;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SearchShopAty extends AppCompatActivity implements TextView.OnEditorActionListener, NearShopFragmentAdp.OnRecyclerViewListener {

    @ViewInject(R.id.edt_keywork)
    private EditText edt_keywork;   //关键词
    @ViewInject(R.id.recyclerview)
    private RecyclerView recyclerview;

    private NearShopFragmentAdp nearShopFragmentAdp;
    /**
     * Keyword text as trimmed at request time; it is handed to the adapter together with the
     * results.
     */
    private String str_keywords;
    /**
     * Last parsed search reply; sequencing, the sort and onItemClick all read its info list.
     */
    private NearShopEty nearShopEty;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_shop_aty);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SetState.setTranslucentStatus(this, 0);
        }
        // Registered with the app's activity manager here and removed again in onDestroy, so the
        // two calls must stay paired.
        MyApplicaction.getController().getActivityManager().pushActivity(this);
        x.view().inject(this);
        initview();
    }

    //初始化控件
    private void initview(){
        edt_keywork.setOnEditorActionListener(this);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.addItemDecoration(new SpacesItemDecoration(this,0));
    }

    /**
     * 类的功能描述：   获取附近门店数据
     */
    private void GetNearShop(){
        // Re-reads the field instead of using onEditorAction's local copy, so the keywords sent
        // and the ones given to the adapter are the trimmed text at this moment.
        str_keywords = edt_keywork.getText().toString().trim();
        double lat = MyApplicaction.getController().getLat();
        double lng = MyApplicaction.getController().getLng();

        RequestParams params = new RequestParams(InterfaceCom.NEARSHOP);
        params.addQueryStringParameter("lat", String.valueOf(lat));
        params.addQueryStringParameter("lng", String.valueOf(lng));
        params.addQueryStringParameter("keywords", str_keywords);
        // A new dialog is created for each request and overwrites the field; each callback
        // dismisses whichever dialog is current when it runs.
        progressDialog = new ProgressDialog();
        progressDialog.ShowDialog(this,"正在加载中");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e("搜索门店",s);
                // Gson returns null for an empty body, and processnearshop then does nothing.
                nearShopEty = new Gson().fromJson(s,NearShopEty.class);
                // The dialog is left open here and is dismissed in onFinished.
                processnearshop();
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                Log.e("error",throwable.getMessage()+"error");
                progressDialog.DisMiss();
                T.show(SearchShopAty.this,getString(R.string.fail));
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                progressDialog.DisMiss();
            }

            @Override
            public void onFinished() {
                progressDialog.DisMiss();
            }
        });
    }

    /**
     * 类的功能描述：   处理附近门店
     */
    private void processnearshop() {
        // Success is the string code "1"; any other code shows the server's msg and empties the
        // list, and a null parse result shows nothing at all.
        if (nearShopEty!=null && TextUtils.equals("1",nearShopEty.getCode())){
            // A null or empty info list clears the list and shows a no-results toast instead of
            // installing an empty adapter.
            if (nearShopEty.getInfo()!=null
                    && nearShopEty.getInfo().size()!=0){
                // Distances must be written before sorting, because the sort orders by distance.
                sequencing();
                Collections.sort(nearShopEty.getInfo(),new ComparatorValues());//按照距离排序
                // The adapter is given the sorted list, and onItemClick indexes that same list by
                // adapter position.
                nearShopFragmentAdp = new NearShopFragmentAdp(this, nearShopEty.getInfo(), str_keywords);
                nearShopFragmentAdp.setOnRecyclerViewListener(this);
                recyclerview.setAdapter(nearShopFragmentAdp);
            }else{
                recyclerview.setAdapter(null);
                T.show(this,"抱歉！暂时没有您搜索的数据!");
            }
        }else if (nearShopEty!=null){
            recyclerview.setAdapter(null);
            T.show(this,nearShopEty.getMsg());
        }
    }


    /**
     * 使用高德地图AMapUtils.calculateLineDistance计算每个门店的距离(公里)
     */
    private void sequencing() {
        // Writes each shop's distance onto its own InfoBean in place; the current location is read
        // from the controller again for every item.
        for (int i = 0; i < nearShopEty.getInfo().size(); i++) {
            NearShopEty.InfoBean infoBean = nearShopEty.getInfo().get(i);
            double lat = MyApplicaction.getController().getLat();
            double lng = MyApplicaction.getController().getLng();
            LatLng mylatLng = new LatLng(lat,lng);
            // Shop coordinates arrive as strings, and Double.parseDouble throws
            // NumberFormatException for a non-numeric value, which aborts the whole result
            // handling.
            double shoplat = Double.parseDouble(infoBean.getShop_lat());
            double shoplng = Double.parseDouble(infoBean.getShop_lng());
            LatLng shoplatLng = new LatLng(shoplat,shoplng);

            // calculateLineDistance returns metres, so dividing by 1000 gives kilometres: 2500 m
            // becomes 2.5 and is stored as the string "2.5".
            float distance = AMapUtils.calculateLineDistance(mylatLng, shoplatLng)/1000;
            nearShopEty.getInfo().get(i).setDistance(String.valueOf(distance));
        }
    }

    /**
     * Required by the adapter's listener interface; this screen loads a single result set, so
     * nothing happens here.
     */
    @Override
    public void startloadmore() {

    }



    @Event(type = View.OnClickListener.class,value = {R.id.tv_cancel})
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    /**
     * Handles any editor action and always returns true, which consumes it; blank input only shows
     * a prompt and sends no request.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        String str_keywords = edt_keywork.getText().toString().trim();
        if (TextUtils.isEmpty(str_keywords)){
            T.show(this,"请输入关键词搜索");
        }else{
            GetNearShop();
        }
        return true;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Position indexes the list set in processnearshop; the shop id is passed on as a string
        // extra under "shopid".
        NearShopEty.InfoBean infoBean = nearShopEty.getInfo().get(position);
        Intent intent = new Intent();
        intent.putExtra("shopid",String.valueOf(infoBean.getShop_id()));
        intent.setClass(this,ServiceDetailsAty.class);
        startActivity(intent);
        // Finishing removes the search screen, so going back from the detail screen skips it.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplicaction.getController().getActivityManager().popActivity(this);
    }
}
