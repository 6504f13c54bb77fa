/*
 * Shows one category's post list with pull-to-refresh, paged loading and a like toggle on each
 * post. A refresh resets the page counter to 1, fetches 10 posts and builds a new adapter. A
 * load-more request appends the next page to showdata and inserts only the new rows. A like posts
 * the card id, and on success flips that post's liked flag and adjusts its count in place. Both
 * the adapter and the list read from the shared showdata, so positions from the adapter index
 * straight into it.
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

import com.google.gson.Gson;
import com.cyvolia.rider.MyApplicaction;
import com.cyvolia.rider.common.AppContext;
import com.cyvolia.rider.common.InterfaceCom;
import com.cyvolia.rider.R;
import com.cyvolia.rider.activity.LoginAty;
import com.cyvolia.rider.activity.PostDetailsAty;
import com.cyvolia.rider.adapter.BBSListAdp;
import com.cyvolia.rider.dialog.ProgressDialog;
import com.cyvolia.rider.entity.BbsListEty;
import com.cyvolia.rider.entity.CardGoodEty;
import com.cyvolia.rider.ptr.PtrClassicFrameLayout;
import com.cyvolia.rider.ptr.PtrDefaultHandler;
import com.cyvolia.rider.ptr.PtrFrameLayout;
import com.cyvolia.rider.ptr.PtrHandler;
import com.cyvolia.rider.utils.T;
import com.cyvolia.rider.views.RecyclerViewForEmpty;
import com.cyvolia.rider.views.SpacesItemDecoration;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 帖子列表
 */
public class BbsListFragment extends Fragment implements PtrHandler, BBSListAdp.OnRecyclerViewListener {
    private PtrClassicFrameLayout ultra_ptr_frame;
    private RecyclerViewForEmpty recyclerview;

    private BBSListAdp bbsListAdp;
    /**
     * Page index taken from the arguments; only 0 loads itself when its view is created, and the
     * other pages wait for setUserVisibleHint.
     */
    private int tag;
    private String cateid;
    /**
     * Next page to request; it starts at 1 and only goes up after a reply with res 1.
     */
    private int curpage = 1;
    /**
     * Shared with the adapter, so changes made here show up after a notify call without handing
     * over new data.
     */
    private BbsListEty showdata = new BbsListEty();//展示的数据

    /**
     * Row whose like request is in flight, which processgoods reads when the reply arrives.
     */
    private int zanposition;
    private CardGoodEty cardGoodEty;
    private ProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bbslist, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        cateid = arguments.getString("cateid");
        // When no tag is given it becomes -1, so such a page never auto-refreshes in initview.
        tag = arguments.getInt("tag", -1);

        ultra_ptr_frame = (PtrClassicFrameLayout) view.findViewById(R.id.bbs_ultra_ptr_frame);
        recyclerview = (RecyclerViewForEmpty) view.findViewById(R.id.bbs_recyclerview);
        initview();
    }

    private void initview() {
        ultra_ptr_frame.setPtrHandler(this);
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerview.addItemDecoration(new SpacesItemDecoration(getContext(), 0));
        // A null adapter means no list has loaded yet, so recreating the view after a load does
        // not fetch again.
        if (tag == 0 && bbsListAdp == null) {
            // The 100 ms delay lets the layout finish before the pull header is driven.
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
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // A refresh always restarts from the first page, whatever has been loaded so far.
        curpage = 1;
        GetBbsList(AppContext.REFRESH);
    }

    private void GetBbsList(final int status) {
        String token = MyApplicaction.getController().getToken();
        RequestParams params = new RequestParams(InterfaceCom.CARDLIST);
        params.addQueryStringParameter("cateid", cateid);
        params.addQueryStringParameter("page", String.valueOf(curpage));
        // The page size of 10 must match the size check in processbbs, or the end of the list is
        // misjudged.
        params.addQueryStringParameter("num", "10");

        // An empty token is left out of the request, so guests still get the list.
        if (!TextUtils.isEmpty(token)) params.addQueryStringParameter("token", token);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e("帖子列表", s);
                BbsListEty bbsListEty = new Gson().fromJson(s, BbsListEty.class);
                processbbs(bbsListEty, status);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (status == AppContext.REFRESH) {
                    ultra_ptr_frame.refreshComplete();//取消刷新
                } else {
                    // A load-more failure shows the adapter's error footer, while a refresh
                    // failure only stops the header.
                    bbsListAdp.showLoadError();//取消加载更多
                }
            }

            @Override
            public void onCancelled(CancelledException e) {
                if (status == AppContext.REFRESH) {
                    ultra_ptr_frame.refreshComplete();//取消刷新
                } else {
                    bbsListAdp.disableLoadMore();//取消加载更多
                }
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void processbbs(BbsListEty bbsListEty, int status) {
        if (status == AppContext.REFRESH) {
            ultra_ptr_frame.refreshComplete();
        } else {
            // A page shorter than 10 means the server has no more posts, so the footer shows
            // completion. Example: 7 posts shows the complete footer, while 10 posts resets the
            // footer for the next scroll.
            if (bbsListEty.getCardinfo().size() < 10) {
                bbsListAdp.showLoadComplete();
            } else {
                bbsListAdp.disableLoadMore();
            }
        }

        if (1 == bbsListEty.getRes()) {
            curpage++;
            if (status == AppContext.REFRESH) {//刷新
                // On refresh the new reply replaces showdata and gets a new adapter, which drops
                // all earlier pages.
                showdata = bbsListEty;
                bbsListAdp = new BBSListAdp(getContext(), showdata);
                bbsListAdp.setOnRecyclerViewListener(this);
                recyclerview.setAdapter(bbsListAdp);
            } else {//加载更多
                showdata.getCardinfo().addAll(bbsListEty.getCardinfo());
                // The start index is the old size. Example: 20 rows plus a page of 7 gives size
                // 27, so rows 20 to 26 are inserted.
                bbsListAdp.notifyItemRangeInserted(showdata.getCardinfo().size() - bbsListEty.getCardinfo().size(), bbsListEty.getCardinfo().size());
            }
        } else {
            // A reply with res other than 1 stops further paging; when no list exists yet there is
            // no adapter to tell.
            if (bbsListAdp != null) bbsListAdp.disableLoadMore();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Position is taken as an index into showdata, which is the list the adapter draws.
        int card_id = showdata.getCardinfo().get(position).getCard_id();
        Intent intent = new Intent();
        intent.putExtra("cardid", String.valueOf(card_id));
        intent.setClass(getContext(), PostDetailsAty.class);
        startActivity(intent);
    }

    @Override
    public void startloadmore() {
        GetBbsList(AppContext.LOADMORE);
    }

    @Override
    public void zanclick(int position) {
        String token = MyApplicaction.getController().getToken();
        // A guest with no token is sent to login, and no request is made.
        if (TextUtils.isEmpty(token)) {
            Intent intent = new Intent();
            intent.setClass(getContext(), LoginAty.class);
            startActivity(intent);
        } else {
            zanposition = position;
            int card_id = showdata.getCardinfo().get(position).getCard_id();
            CardGood(token, String.valueOf(card_id));
        }
    }

    private void CardGood(String token, String cardid) {
        RequestParams params = new RequestParams(InterfaceCom.CARDGOOD);
        params.addBodyParameter("token", token);
        params.addBodyParameter("cardid", cardid);
        // A new dialog is made for each like, and every callback closes it, so it closes on each
        // outcome.
        progressDialog = new ProgressDialog();
        progressDialog.ShowDialog(getContext(), "请稍后!");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e("点赞", s);
                progressDialog.DisMiss();
                // A reply that comes after the fragment has left its activity is dropped.
                if (!isAdded()) {
                    return;
                }
                cardGoodEty = new Gson().fromJson(s, CardGoodEty.class);
                processgoods();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                progressDialog.DisMiss();
                if (isAdded()) {
                    T.show(getContext(), getString(R.string.fail));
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

    private void processgoods() {
        // When good comes back as 0 the like was removed and the count drops; otherwise it rises.
        // Example: a count of 5 with good 1 becomes 6, and with good 0 becomes 4.
        if (cardGoodEty != null && 1 == cardGoodEty.getRes()) {
            showdata.getCardinfo().get(zanposition).setGood(cardGoodEty.getGood());
            int countgood = showdata.getCardinfo().get(zanposition).getCountgood();
            showdata.getCardinfo().get(zanposition).setCountgood((cardGoodEty.getGood() == 0) ? countgood - 1 : countgood + 1);
            bbsListAdp.notifyItemChanged(zanposition);
        } else if (cardGoodEty != null) {
            // A failed reply shows its msg text, and a null reply shows nothing.
            T.show(getContext(), cardGoodEty.getMsg());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Loads a page the first time it becomes visible with its view shown and no list yet,
        // which covers every tag except 0.
        if (isVisibleToUser && isVisible() && bbsListAdp == null) {
            ultra_ptr_frame.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ultra_ptr_frame.autoRefresh();
                }
            }, 100);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
