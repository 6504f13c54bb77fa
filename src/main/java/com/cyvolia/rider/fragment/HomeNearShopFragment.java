/*
 * Lists nearby shops in a pull-to-refresh RecyclerView with an empty-state view. Initial data
 * comes as JSON in the "listdata" argument set by HomeFragment. Later data arrives through
 * SetListData, which HomeFragment calls after each successful shop query. A pull posts a
 * REFRESHHOME event that makes HomeFragment request a new location and shop list, and the arrival
 * of that list ends the refresh; tapping a row opens that shop's details.
 */
package com.cyvolia.rider.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.cyvolia.rider.R;
import com.cyvolia.rider.activity.StoresDetailsAty;
import com.cyvolia.rider.adapter.NearShopFragmentAdp;
import com.cyvolia.rider.common.AppContext;
import com.cyvolia.rider.entity.IntentServiceResult;
import com.cyvolia.rider.entity.NearShopEty;
import com.cyvolia.rider.ptr.PtrClassicFrameLayout;
import com.cyvolia.rider.ptr.PtrDefaultHandler;
import com.cyvolia.rider.ptr.PtrFrameLayout;
import com.cyvolia.rider.ptr.PtrHandler;
import com.cyvolia.rider.views.RecyclerViewForEmpty;
import com.cyvolia.rider.views.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeNearShopFragment extends Fragment implements PtrHandler,NearShopFragmentAdp.OnRecyclerViewListener{


    private RecyclerViewForEmpty recyclerview;
    private NearShopFragmentAdp nearShopFragmentAdp;
    private LinearLayout empty;
    private String listdata;
    private PtrClassicFrameLayout ultra_ptr_frame;
    private ImageView img_hint;
    /**
     * The same list object is given to the adapter. SetListData refills it in place so that
     * notifyDataSetChanged shows the new items.
     */
    private List<NearShopEty.InfoBean> infobean=new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_nearshop, container, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        ultra_ptr_frame=(PtrClassicFrameLayout)view.findViewById(R.id.ultra_ptr_frame);
        recyclerview=(RecyclerViewForEmpty)view.findViewById(R.id.home_recyclerview);
        // Arguments must be present, and HomeFragment always sets a bundle; "listdata" is absent
        // until shop data has arrived.
        listdata = arguments.getString("listdata");

        empty=(LinearLayout)view.findViewById(R.id.empty);
        img_hint=(ImageView)view.findViewById(R.id.img_hint);
        img_hint.setImageResource(R.mipmap.ic_emptyview_shop);
        initview();
    }

    private void initview() {
        ultra_ptr_frame.setPtrHandler(this);
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerview.addItemDecoration(new SpacesItemDecoration(getContext(),0));
        recyclerview.setEmptyView(empty);
        nearShopFragmentAdp = new NearShopFragmentAdp(getContext(),infobean,"");
        nearShopFragmentAdp.setOnRecyclerViewListener(this);
        recyclerview.setAdapter(nearShopFragmentAdp);

        //使用传入的列表数据
        if (!TextUtils.isEmpty(listdata))
        {
            NearShopEty nearShopEty = new Gson().fromJson(listdata, NearShopEty.class);
            SetListData(nearShopEty);
        }

    }

    public void SetListData(NearShopEty nearShopEty)
    {
        // Stops the pull-to-refresh spinner when this data answers a pull.
        if (ultra_ptr_frame.isRefreshing())
        {
            ultra_ptr_frame.refreshComplete();
        }
        // Replaces the previous items entirely rather than appending to them.
        infobean.clear();
        infobean.addAll(nearShopEty.getInfo());
        nearShopFragmentAdp.notifyDataSetChanged();
        Log.e("nearShopFragmentAdp",nearShopFragmentAdp.getItemCount()+"");
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull starts only when the content is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Loads nothing itself: HomeFragment receives this event, relocates and queries, and
        // SetListData later ends the refresh.
        EventBus.getDefault().post(new IntentServiceResult(AppContext.REFRESHHOME,"",""));
    }

    @Override
    public void startloadmore() {

    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes the same list the adapter shows, so it maps directly to the tapped
        // shop.
        NearShopEty.InfoBean infoBean=infobean.get(position);
        Intent intent=new Intent();
        intent.putExtra("shopid",String.valueOf(infoBean.getShop_id()));
        intent.setClass(getContext(), StoresDetailsAty.class);
        startActivity(intent);
    }
}
