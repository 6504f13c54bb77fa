/*
 * Lists the rider's service orders with pull-to-refresh and paging, requesting SERVICEORDERLIST
 * with the stored token and, when tag is positive, an order_status filter. Refresh and load more
 * both run GetServiceOrder and then processorder, which rebuilds the adapter from the response or
 * appends the response to showdata. Between onCreateView and onDestroyView the fragment is
 * subscribed to EventBus. IntentServiceResult events then edit showdata in place or reload the
 * list, depending on the event code and this fragment's tag. Tapping a row opens
 * AppointmentOderAty for that order.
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
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvolia.rider.MyApplicaction;
import com.cyvolia.rider.common.AppContext;
import com.cyvolia.rider.common.InterfaceCom;
import com.cyvolia.rider.R;
import com.cyvolia.rider.activity.AppointmentOderAty;
import com.cyvolia.rider.adapter.ServiceOrderListAdp;
import com.cyvolia.rider.entity.IntentServiceResult;
import com.cyvolia.rider.entity.ServiceOrderEty;
import com.cyvolia.rider.ptr.PtrClassicFrameLayout;
import com.cyvolia.rider.ptr.PtrDefaultHandler;
import com.cyvolia.rider.ptr.PtrFrameLayout;
import com.cyvolia.rider.ptr.PtrHandler;
import com.cyvolia.rider.views.RecyclerViewForEmpty;
import com.cyvolia.rider.views.SpacesItemDecoration;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * desc : 服务的订单列表
 */
public class ServiceOderFragment extends Fragment implements PtrHandler, ServiceOrderListAdp.OnRecyclerViewListener {

    /**
     * Read from the arguments, and -1 when absent. It selects the server-side status filter and
     * how order-change events are handled here.
     */
    private int tag;
    /**
     * Local status codes passed through GetServiceOrder to processorder and the request callbacks;
     * they are kept apart from the AppContext constants.
     */
    private static final int REFRESH = 0;
    private static final int LOADMORE = 1;
    private PtrClassicFrameLayout ultra_ptr_frame;
    private RecyclerViewForEmpty recyclerview;
    /**
     * Orders on screen: a refresh replaces it, load more and the event handlers change its list,
     * and onItemClick indexes into it.
     */
    private ServiceOrderEty showdata = new ServiceOrderEty();
    private ServiceOrderListAdp serviceOrderListAdp;
    /**
     * Reset to 1 by each refresh and advanced after each response whose code is "1", so the next
     * load more requests the following page.
     */
    private int curpage = 1;
    private LinearLayout empty;
    private TextView tv_hint;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View viewFragment = inflater.inflate(R.layout.fragment_serviceoder, container, false);
        // Unregistered in onDestroyView. Keeping the two paired leaves one registration per
        // created view, since EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().register(this);
        return viewFragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() must be non-null, so the fragment has to be created with an arguments
        // bundle.
        tag = getArguments().getInt("tag", -1);
        ultra_ptr_frame = (PtrClassicFrameLayout) view.findViewById(R.id.ultra_ptr_frame);
        recyclerview = (RecyclerViewForEmpty) view.findViewById(R.id.recyclerview);
        empty = (LinearLayout) view.findViewById(R.id.empty);
        ImageView img_hint = (ImageView) view.findViewById(R.id.img_hint);
        img_hint.setImageResource(R.mipmap.ic_emptyview_order);
        initview();
    }

    private void initview() {
        ultra_ptr_frame.setPtrHandler(this);

        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerview.addItemDecoration(new SpacesItemDecoration(getContext(), 1));
        recyclerview.setEmptyView(empty);
        // Only tag 0 loads on view creation; the other tabs load when setUserVisibleHint first
        // reports them visible. The 100 ms post defers autoRefresh past the setup pass.
        if (tag == 0 && serviceOrderListAdp == null) {
            ultra_ptr_frame.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ultra_ptr_frame.autoRefresh();
                }
            }, 100);
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        curpage = 1;
        GetServiceOrder(REFRESH);
    }

    private void GetServiceOrder(final int status) {
        String token = MyApplicaction.getController().getToken();
        RequestParams params = new RequestParams(InterfaceCom.SERVICEORDERLIST);
        // Lets xUtils answer this request from its cache within a max age of 100.
        params.setCacheMaxAge(100);
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("page", String.valueOf(curpage));
        params.addQueryStringParameter("num", "10");
        // Tag 0 sends no order_status, so its list is unfiltered; tag 3 adds order_status=3.
        if (tag > 0) {
            params.addQueryStringParameter("order_status", String.valueOf(tag));
        }

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("服务的订单", result);
                ServiceOrderEty serviceOrderEty = new Gson().fromJson(result, ServiceOrderEty.class);
                processorder(serviceOrderEty, status);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (status == REFRESH) {
                    ultra_ptr_frame.refreshComplete();
                } else {
                    serviceOrderListAdp.showLoadError();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                if (status == REFRESH) {
                    ultra_ptr_frame.refreshComplete();
                } else {
                    serviceOrderListAdp.disableLoadMore();
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void processorder(ServiceOrderEty serviceOrderEty, int status) {
        if (status == REFRESH) {
            ultra_ptr_frame.refreshComplete();
        } else {
            // Runs before the code check: a page of 4 orders calls showLoadComplete, and a full
            // page of 10 calls disableLoadMore.
            if (serviceOrderEty.getInfo().size() < 10) {
                serviceOrderListAdp.showLoadComplete();
            } else {
                serviceOrderListAdp.disableLoadMore();
            }
        }

        // The code is compared as text, so only the string "1" counts as success; a null or other
        // code leaves showdata and curpage alone.
        if (TextUtils.equals("1", serviceOrderEty.getCode())) {
            curpage++;
            if (status == REFRESH) {
                // A refresh discards earlier pages by replacing showdata and building a new
                // adapter from it.
                showdata = serviceOrderEty;
                serviceOrderListAdp = new ServiceOrderListAdp(getContext(), showdata);
                serviceOrderListAdp.setOnRecyclerViewListener(this);
                recyclerview.setAdapter(serviceOrderListAdp);
            } else {
                showdata.getInfo().addAll(serviceOrderEty.getInfo());
                serviceOrderListAdp.notifyDataSetChanged();
            }
        } else {
            if (serviceOrderListAdp != null) {
                serviceOrderListAdp.disableLoadMore();
            }
        }
    }

    //以下为订单状态改变后的操作-------------------------------------------------------
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(IntentServiceResult intentServiceResult) {

        // For SERVICEEVALUATE, tag 0 marks the order evaluated in place, tag 1 removes it and tag
        // 2 reloads the whole list, while other tags do nothing. SERVICEDELECT removes the order
        // whatever the tag.
        int code = intentServiceResult.getCode();
        if (code == AppContext.SERVICEEVALUATE) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String order_id = intentServiceResult.getMsg1();
                    if (tag == 0) {
                        ChangeOrderstatus(order_id);
                    } else if (tag == 1) {
                        DelectOrderstatus(order_id);
                    } else if (tag == 2) {
                        Refreshorder(order_id);
                    }
                }
            });
        } else if (code == AppContext.SERVICEDELECT) {
            String order_id = intentServiceResult.getMsg1();
            DelectOrderstatus(order_id);
        }
    }

    //刷新订单
    private void Refreshorder(String order_id) {
        // Reloads the whole list through autoRefresh, which resets curpage to 1 and rebuilds the
        // adapter on success.
        ultra_ptr_frame.postDelayed(new Runnable() {
            @Override
            public void run() {
                ultra_ptr_frame.autoRefresh();
            }
        }, 100);
    }

    //删除订单
    private void DelectOrderstatus(String order_id) {
        // Ids are matched as text, so an order id of 57 becomes "57" before it is compared with
        // the event's string. A match calls serviceOrderListAdp, which is only set after a
        // successful refresh.
        List<ServiceOrderEty.InfoBean> info = showdata.getInfo();
        if (info != null) {
            for (int i = 0; i < info.size(); i++) {
                ServiceOrderEty.InfoBean infoBean = info.get(i);
                if (TextUtils.equals(order_id, String.valueOf(infoBean.getOrder_id()))) {
                    showdata.getInfo().remove(i);
                    serviceOrderListAdp.notifyDataSetChanged();
                }
            }
        }
    }

    //更改订单
    private void ChangeOrderstatus(String order_id) {
        List<ServiceOrderEty.InfoBean> info = showdata.getInfo();
        if (info != null) {
            for (int i = 0; i < info.size(); i++) {
                ServiceOrderEty.InfoBean infoBean = info.get(i);
                if (TextUtils.equals(order_id, String.valueOf(infoBean.getOrder_id()))) {
                    // Replaces the matched order's status with a fixed label and redraws the list.
                    showdata.getInfo().get(i).setOrder_status("已评价");
                    serviceOrderListAdp.notifyDataSetChanged();
                }
            }
        }
    }
//-----------------------------------------------------------------------------------

    @Override
    public void onItemClick(View view, int position) {
        // position indexes showdata's list, and the id is passed on as a string extra under
        // "order_id".
        int order_id = showdata.getInfo().get(position).getOrder_id();
        Intent intent = new Intent();
        intent.setClass(getContext(), AppointmentOderAty.class);
        intent.putExtra("order_id", String.valueOf(order_id));
        startActivity(intent);
    }

    @Override
    public void startloadmore() {
        GetServiceOrder(LOADMORE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // isVisible() holds only once the view is attached and shown, so ultra_ptr_frame is set;
        // the adapter null check restricts this to the first showing.
        if (isVisibleToUser && isVisible() && serviceOrderListAdp == null) {
            ultra_ptr_frame.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ultra_ptr_frame.autoRefresh();
                }
            }, 100);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the subscription started in onCreateView, so events stop reaching this fragment
        // once its view is gone.
        EventBus.getDefault().unregister(this);
    }
}
