/*
 * Shows one tab of the user's store orders, filtered by the integer `tag` from the fragment
 * arguments, and lets the user act on each order. Pull-to-refresh calls GetStoreOrder, and
 * processstoreorder then replaces `showdata` and builds a new adapter; an empty result also loads
 * recommended goods into a second list. Delete, cancel, confirm and urge first store `clicktype`
 * and `clickposition`, then show a PromptDialog; only its right button sends the request through
 * SendChangeOrder, and processchange edits `showdata` at the stored position. EventBus status
 * events and the evaluate activity result also change rows in place, so `showdata` is the single
 * list that every path reads and mutates.
 */
package com.cyvolia.rider.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.OrientationHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.cyvolia.rider.MainActivity;
import com.cyvolia.rider.MyApplicaction;
import com.cyvolia.rider.common.AppContext;
import com.cyvolia.rider.common.InterfaceCom;
import com.cyvolia.rider.R;
import com.cyvolia.rider.activity.EvaluateStoreOrderAty;
import com.cyvolia.rider.activity.ProductDetailsAty;
import com.cyvolia.rider.activity.StoreOrderDetailsAty;
import com.cyvolia.rider.activity.StoreOrderPayAty;
import com.cyvolia.rider.adapter.RecommendProductAdp;
import com.cyvolia.rider.adapter.StoreOrderListAdp;
import com.cyvolia.rider.dialog.ProgressDialog;
import com.cyvolia.rider.dialog.PromptDialog;
import com.cyvolia.rider.entity.IntentServiceResult;
import com.cyvolia.rider.entity.OrderdetailBean;
import com.cyvolia.rider.entity.RecommendgoodEty;
import com.cyvolia.rider.entity.StoreOrderChangeEty;
import com.cyvolia.rider.entity.StoreOrderListEty;
import com.cyvolia.rider.ptr.PtrClassicFrameLayout;
import com.cyvolia.rider.ptr.PtrDefaultHandler;
import com.cyvolia.rider.ptr.PtrFrameLayout;
import com.cyvolia.rider.ptr.PtrHandler;
import com.cyvolia.rider.utils.T;
import com.cyvolia.rider.views.FullyLinearLayoutManager;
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
 * One instance receives every callback: pull-to-refresh checks, order-row and recommended-row
 * clicks from both adapters, both PromptDialog buttons and the buy button.
 */
public class StoreOrderFragment extends Fragment implements PtrHandler, StoreOrderListAdp.OnRecyclerViewListener, PromptDialog.MenuDialogListener,RecommendProductAdp.OnRecommendRecyclerViewListener, View.OnClickListener {
    private PtrClassicFrameLayout ultra_ptr_frame;
    private RecyclerViewForEmpty recyclerview;

    private StoreOrderListAdp storeOrderListAdp;
    private int curpage = 1;
    /**
     * Starts as an empty entity so it is never null before the first response. The adapter is
     * built on this same object, so every in-place change below must be followed by a notify call
     * on storeOrderListAdp.
     */
    private StoreOrderListEty showdata =new StoreOrderListEty();
    /**
     * Sent as the server's status filter. Tab 0 keeps an order after its status changes and
     * updates the row; any other tab removes the row instead.
     */
    private int tag;
    private LinearLayout empty_store_order;
    /**
     * Set by the row callbacks before the dialog opens and read after confirmation by
     * RightButtonClick and processchange, so it must not change while a dialog or request is
     * pending.
     */
    private int clicktype;
    /**
     * Index into showdata's order list, also set by toevaluateclick for use in onActivityResult.
     */
    private int clickposition;
    private PromptDialog promptDialog;
    private ProgressDialog progressDialog;
    private RecyclerViewForEmpty recyclear_recommend;
    private RecommendgoodEty recommendgoodEty;
    private Button btn_buy;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_storeorder, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //注册EventBus
        EventBus.getDefault().register(this);
        // The fragment must be created with an arguments bundle; if the "tag" key is absent the
        // value is -1, which matches no tab.
        tag = getArguments().getInt("tag",-1);

        ultra_ptr_frame = (PtrClassicFrameLayout) view.findViewById(R.id.ultra_ptr_frame);
        recyclerview = (RecyclerViewForEmpty) view.findViewById(R.id.recyclerview);
        empty_store_order = (LinearLayout) view.findViewById(R.id.empty_store_order);
        recyclear_recommend = (RecyclerViewForEmpty) view.findViewById(R.id.recyclear_recommend);
        btn_buy = (Button) view.findViewById(R.id.btn_buy);

        // INVISIBLE rather than GONE keeps the button's layout space on the other tabs.
        btn_buy.setVisibility(tag == 0 ? View.VISIBLE : View.INVISIBLE);

        initview();
    }

    private void initview() {
        // The host activity's intent says which tab opens first, defaulting to 0. Only the
        // fragment whose tag equals it refreshes on its own at startup.
        int curposition = getActivity().getIntent().getIntExtra("curposition", 0);

        // Horizontal drags are not treated as a pull, so sideways swipes over the list are not
        // taken by the refresh header.
        ultra_ptr_frame.disableWhenHorizontalMove(true);
        ultra_ptr_frame.setPtrHandler(this);

        recyclerview.setLayoutManager(new FullyLinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false));
        recyclerview.addItemDecoration(new SpacesItemDecoration(getContext(),1));
        recyclerview.setNestedScrollingEnabled(false);

        recyclear_recommend.setLayoutManager(new FullyLinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false));
        recyclear_recommend.addItemDecoration(new SpacesItemDecoration(getContext(),1));
        recyclear_recommend.setNestedScrollingEnabled(false);

        recyclerview.setEmptyView(empty_store_order);

        btn_buy.setOnClickListener(this);

        // The adapter check stops a recreated view from fetching again once data has loaded. The
        // refresh is posted with a 100 ms delay instead of being started directly during view
        // setup.
        if (tag == curposition && storeOrderListAdp == null) {
            ultra_ptr_frame.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ultra_ptr_frame.autoRefresh();
                }
            }, 100);
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull starts a refresh only when the content can be pulled down, per the library's
        // default rule.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Every refresh starts from page 1 before the list is fetched again.
        curpage = 1;
        GetStoreOrder(AppContext.REFRESH);
    }

    // status 1000 means a pull-to-refresh, anything else a load-more
    private void GetStoreOrder(final int status) {
        String token = MyApplicaction.getController().getToken();
        RequestParams params = new RequestParams(InterfaceCom.STOREORDER);
        params.addQueryStringParameter("token", token);
        // The tab's tag is the status filter, so each tab fetches its own subset of orders.
        params.addQueryStringParameter("status", String.valueOf(tag));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e("商城订单", s);
                StoreOrderListEty storeOrderListEty =new Gson().fromJson(s,StoreOrderListEty.class);
                processstoreorder(storeOrderListEty,status);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A failed refresh only stops the header spinner. A failed load-more shows the
                // adapter's error state and leaves the current list untouched.
                if (status == AppContext.REFRESH) {
                    ultra_ptr_frame.refreshComplete();
                } else {
                    storeOrderListAdp.showLoadError();
                }
            }

            @Override
            public void onCancelled(CancelledException e) {
                if (status == AppContext.REFRESH) {
                    ultra_ptr_frame.refreshComplete();
                } else {
                    storeOrderListAdp.disableLoadMore();
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * The refresh or load-more indicator is always ended first, whatever the result code. On
     * load-more, a page with fewer than 10 orders calls showLoadComplete, and 10 or more calls
     * disableLoadMore; for example, 7 orders gives showLoadComplete.
     */
    private void processstoreorder(StoreOrderListEty storeOrderListEty, int status) {
        if (status == AppContext.REFRESH) {
            ultra_ptr_frame.refreshComplete();
        } else {
            if (storeOrderListEty.getOrders().size() < 10) {
                storeOrderListAdp.showLoadComplete();
            } else {
                storeOrderListAdp.disableLoadMore();
            }
        }

        // A res of 1 counts as success. Refresh replaces the whole data set, while load-more
        // appends to the existing list and redraws everything.
        if (1 == storeOrderListEty.getRes()) {
            curpage = curpage + 1;
            if (status == AppContext.REFRESH) {
                showdata = storeOrderListEty;

                // An empty first page triggers the recommended-goods request, which fills the
                // second list beneath the empty view.
                if(showdata.getOrders().size() == 0){
                    GetRecommendgood();
                }

                // A new adapter is made on each refresh and the listener is attached again. Once
                // this field is non-null, initview no longer starts its automatic refresh.
                storeOrderListAdp = new StoreOrderListAdp(getContext(), showdata);
                storeOrderListAdp.setOnRecyclerViewListener(this);
                recyclerview.setAdapter(storeOrderListAdp);
            } else {
                showdata.getOrders().addAll(storeOrderListEty.getOrders());
                storeOrderListAdp.notifyDataSetChanged();
            }
        } else {
            // Before the first successful refresh there is no adapter, so a failure code then
            // changes nothing.
            if (storeOrderListAdp != null) {
                storeOrderListAdp.disableLoadMore();
            }
        }
    }

    /**
     * This request sends no token. Both callbacks check isAdded, because the response can arrive
     * after the fragment has left its activity, when getContext and getString no longer work.
     */
    private void GetRecommendgood() {
        RequestParams params = new RequestParams(InterfaceCom.RECOMMENDGOOD);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (!isAdded()) {//页面已离开时不再处理
                    return;
                }
                Log.e("推荐商品",s);
                recommendgoodEty = new Gson().fromJson(s,RecommendgoodEty.class);
                processrecommend();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (isAdded()) {
                    T.show(getContext(),getString(R.string.fail));
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * With res 1 the goods are shown, with this fragment as the click listener for
     * onrecommendItemClick. With any other code the server's message is shown, and a null parse
     * result is ignored.
     */
    private void processrecommend() {
        if(recommendgoodEty != null && 1 == recommendgoodEty.getRes()){
            RecommendProductAdp recommendProductAdp = new RecommendProductAdp(getContext(),recommendgoodEty);
            recommendProductAdp.setOnRecyclerViewListener(this);
            recyclear_recommend.setAdapter(recommendProductAdp);
        }else {
            if(recommendgoodEty != null){
                T.show(getContext(),recommendgoodEty.getMsg());
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The adapter reads from the same showdata object, so an adapter position indexes this
        // list directly.
        int user_order_id = showdata.getOrders().get(position).getUser_order_id();
        Intent intent = new Intent();
        intent.setClass(getContext(), StoreOrderDetailsAty.class);
        intent.putExtra("orderid", String.valueOf(user_order_id));
        startActivity(intent);
    }

    @Override
    public void startloadmore() {

    }

    @Override
    public void delectOrderclick(int position) {
        //删除订单
        clicktype = AppContext.DELECTORDER;
        clickposition = position;
        // Only the dialog is shown here. The delete request is sent later from RightButtonClick,
        // using the type and position just stored.
        promptDialog = PromptDialog.newInstance("是否删除该订单?", "取消", "确认");
        promptDialog.Setistener(this);
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        promptDialog.show(ft, "df");

    }

    @Override
    public void repeatclick(int position) {
        // Reordering opens the product's detail page; the product id is passed as a string.
        String pro_id = String.valueOf(showdata.getOrders().get(position).getPro_id());
        Intent intent = new Intent();
        intent.setClass(getContext(), ProductDetailsAty.class);
        intent.putExtra("proid", pro_id);
        startActivity(intent);
    }

    @Override
    public void Cancleclick(int position) {
        //取消订单
        clicktype = AppContext.CANCELORDER;
        clickposition = position;
        promptDialog = PromptDialog.newInstance("是否取消该订单?", "取消", "确认");
        promptDialog.Setistener(this);
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        promptDialog.show(ft, "df");
    }

    @Override
    public void payclick(int position) {
        // The pay screen gets the order number and the price, turned into a string.
        OrderdetailBean ordersBean = showdata.getOrders().get(position);
        Intent intent = new Intent();
        intent.setClass(getActivity(), StoreOrderPayAty.class);
        intent.putExtra("ordersyn",ordersBean.getUser_order_ordersyn());
        intent.putExtra("price",String.valueOf(ordersBean.getUser_order_price()));
        startActivity(intent);
    }

    @Override
    public void confirmorderclick(int position) {
        //确认收货
        clicktype = AppContext.CONFIRMORDER;
        clickposition = position;
        promptDialog = PromptDialog.newInstance("是否确认收货?", "取消", "确认");
        promptDialog.Setistener(this);
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        promptDialog.show(ft, "df");

    }

    @Override
    public void toevaluateclick(int position) {
        // The position is kept so the result handler knows which row was evaluated.
        clickposition = position;
        OrderdetailBean orderdetailBean = showdata.getOrders().get(position);
        Intent intent = new Intent();
        intent.setClass(getContext(),EvaluateStoreOrderAty.class);
        intent.putExtra("productdata",new Gson().toJson(orderdetailBean));
        startActivityForResult(intent,EVALUATE);
    }

    @Override
    public void urgeclick(int position) {
        //提醒发货
        clicktype = AppContext.URGE;
        clickposition = position;
        promptDialog = PromptDialog.newInstance("是否提醒发货?", "取消", "确认");
        promptDialog.Setistener(this);
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        promptDialog.show(ft, "df");
    }

    @Override
    public void LiftButtonClick() {
        // Cancel only closes the dialog. clicktype stays set, but nothing is sent until another
        // action sets it again.
        promptDialog.dismiss();
    }

    @Override
    public void RightButtonClick() {
        promptDialog.dismiss();
        // Each action type maps to one request builder, which reads the order id at clickposition.
        switch (clicktype) {
            case AppContext.DELECTORDER:
                //删除订单
                DelectOrder();
                break;
            case AppContext.CANCELORDER:
                //取消订单
                CancelOrder();
                break;
            case AppContext.CONFIRMORDER:
                //确认收货
                Confirmorder();
                break;
            case AppContext.URGE:
                //提醒发货
                UrgeOrder();
                break;
        }

    }

    /**
     * The urge request carries the token and the order id; the cancel, confirm and delete builders
     * send the order id only.
     */
    private void UrgeOrder() {
        String token = MyApplicaction.getController().getToken();
        int user_order_id = showdata.getOrders().get(clickposition).getUser_order_id();
        RequestParams urge_params = new RequestParams(InterfaceCom.URGEORDER);
        urge_params.addBodyParameter("token",token);
        urge_params.addBodyParameter("orderid",String.valueOf(user_order_id));

        SendChangeOrder(urge_params);
    }

    private void Confirmorder() {
        int user_order_id = showdata.getOrders().get(clickposition).getUser_order_id();
        RequestParams confirm_params = new RequestParams(InterfaceCom.CONFIRMORDER);
        confirm_params.addBodyParameter("orderid",String.valueOf(user_order_id));

        SendChangeOrder(confirm_params);
    }

    private void CancelOrder() {
        int user_order_id = showdata.getOrders().get(clickposition).getUser_order_id();
        RequestParams cancel_params = new RequestParams(InterfaceCom.CANCELORDER);
        cancel_params.addBodyParameter("orderid",String.valueOf(user_order_id));

        SendChangeOrder(cancel_params);
    }

    private void DelectOrder() {
        int user_order_id = showdata.getOrders().get(clickposition).getUser_order_id();
        RequestParams del_params = new RequestParams(InterfaceCom.STOREDELORDER);
        del_params.addBodyParameter("orderid",String.valueOf(user_order_id));

        SendChangeOrder(del_params);
    }

    /**
     * A progress dialog covers each change request and is dismissed in every callback. The isAdded
     * check stops a late response from updating rows after the fragment has left.
     */
    private void SendChangeOrder(RequestParams params){
        progressDialog = new ProgressDialog();
        progressDialog.ShowDialog(getContext(),"请稍后!");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                progressDialog.DisMiss();
                if (!isAdded()) {//页面已离开时不再处理
                    return;
                }
                StoreOrderChangeEty storeOrderChangeEty = new Gson().fromJson(s,StoreOrderChangeEty.class);
                processchange(storeOrderChangeEty);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                progressDialog.DisMiss();
                if (isAdded()) {
                    T.show(getContext(),getString(R.string.fail));
                }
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

    /**
     * On res 1 the row at clickposition is updated or removed to match the server. Any other code
     * shows the server message, and a null body is ignored.
     */
    private void processchange(StoreOrderChangeEty storeOrderChangeEty) {
        if(storeOrderChangeEty != null  && 1 ==storeOrderChangeEty.getRes() ){

           //移除当前对象.更新当前数据
            switch (clicktype) {
                case AppContext.DELECTORDER:
                    //删除订单
                        showdata.getOrders().remove(clickposition);
                        storeOrderListAdp.notifyItemRemoved(clickposition);
                        storeOrderListAdp.notifyItemRangeChanged(clickposition, showdata.getOrders().size() - clickposition);
                    break;
                case AppContext.CANCELORDER:
                    //取消订单
                    if(tag == 0){
                        showdata.getOrders().get(clickposition).setUser_order_status(6);
                        storeOrderListAdp.notifyItemRangeChanged(clickposition,1);
                    }else {
                        showdata.getOrders().remove(clickposition);
                        storeOrderListAdp.notifyItemRemoved(clickposition);
                        storeOrderListAdp.notifyItemRangeChanged(clickposition, showdata.getOrders().size() - clickposition);
                    }
                    break;
                case AppContext.CONFIRMORDER:
                    //确认收货
                    if(tag == 0){
                        showdata.getOrders().get(clickposition).setUser_order_status(4);
                        storeOrderListAdp.notifyItemRangeChanged(clickposition,1);
                    }else {
                        showdata.getOrders().remove(clickposition);
                        storeOrderListAdp.notifyItemRemoved(clickposition);
                        storeOrderListAdp.notifyItemRangeChanged(clickposition, showdata.getOrders().size() - clickposition);
                    }

                    break;
                case AppContext.URGE:
                    //提醒发货
                    T.show(getContext(),"已成功提醒卖家发货");
                    break;
        }


        }else {
            if(storeOrderChangeEty != null){
                T.show(getContext(),storeOrderChangeEty.getMsg());
            }
        }
    }

    /**
     * Request code for the evaluate screen, matched in onActivityResult.
     */
    private static final int EVALUATE = 0;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case EVALUATE:
                // Any returned Intent marks the row at clickposition with status 5, whatever the
                // result code.
                if(data != null){
                    showdata.getOrders().get(clickposition).setUser_order_status(5);//设置成已评价
                    storeOrderListAdp.notifyItemRangeChanged(clickposition,1);
                }
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The tab refreshes each time it becomes visible to the user. isVisible is false until the
        // fragment is added with its view attached, so this cannot run before ultra_ptr_frame is
        // set.
        if (isVisibleToUser && this.isVisible()) {
            ultra_ptr_frame.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ultra_ptr_frame.autoRefresh();
                }
            }, 100);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Delivered on the main thread, so the adapter notifications in UpdateStatus run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(IntentServiceResult event) {
        int code = event.getCode();
        switch (code) {
            case AppContext.CHANGEORDERSTATUS:
                //更新此条信息
                String orderid = event.getMsg1();
                String newstatus = event.getMsg2();
                UpdateStatus(orderid,newstatus);
                break;
        }

    }

    /**
     * Orders are matched by comparing their id as a string with orderid. An empty status removes
     * the row. Otherwise tab 0 sets the new status, and the other tabs keep the row only for "5";
     * for example, order "42" with status "3" on tab 2 is removed. parseInt throws on a status
     * that is not a number.
     */
    private void UpdateStatus(String orderid, String newstatus) {
        List<OrderdetailBean> orders = showdata.getOrders();
        for (int i = 0; i < orders.size(); i++) {
            OrderdetailBean OrdersBean = orders.get(i);
            int user_order_id = OrdersBean.getUser_order_id();
            if(TextUtils.equals(String.valueOf(user_order_id),orderid)){
                if(TextUtils.isEmpty(newstatus)){
                    //移除
                    showdata.getOrders().remove(i);
                    storeOrderListAdp.notifyItemRemoved(i);
                    storeOrderListAdp.notifyItemRangeChanged(i, showdata.getOrders().size() - i);
                }else {
                    if(tag == 0){
                        showdata.getOrders().get(i).setUser_order_status(Integer.parseInt(newstatus));
                        storeOrderListAdp.notifyItemRangeChanged(i,1);
                    }else if(TextUtils.equals("5",newstatus)){
                        showdata.getOrders().get(i).setUser_order_status(Integer.parseInt(newstatus));
                        storeOrderListAdp.notifyItemRangeChanged(i,1);
                    }else {
                        showdata.getOrders().remove(i);
                        storeOrderListAdp.notifyItemRemoved(i);
                        storeOrderListAdp.notifyItemRangeChanged(i, showdata.getOrders().size() - i);
                    }
                }
            }
        }
    }

    @Override
    public void onrecommendItemClick(View view, int position) {
        // The position indexes the goods list from the last recommended-goods response.
        RecommendgoodEty.GoodBean goodBean = recommendgoodEty.getGood().get(position);
        Intent intent = new Intent();
        intent.setClass(getContext(),ProductDetailsAty.class);
        intent.putExtra("proid",String.valueOf(goodBean.getPro_id()));
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Posts a RUNHOME event, reopens MainActivity with "ishome" set to true, and finishes the
        // current activity.
        EventBus.getDefault().post(new IntentServiceResult(AppContext.RUNHOME,"",""));
        Intent intent = new Intent();
        intent.putExtra("ishome",true);
        intent.setClass(getContext(),MainActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters in the same view lifetime as the registration in onViewCreated.
        EventBus.getDefault().unregister(this);
    }
}
