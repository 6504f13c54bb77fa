/*
 * Shows one news category as a pull-to-refresh list loaded ten items per page from the NEWSLIST
 * endpoint. A refresh, started by the pull gesture or by autoRefresh, resets the page to 1 and
 * replaces the list with a new adapter, while load-more requests from the adapter append the next
 * page to the same data object. Each request carries a status flag through the xUtils callback
 * into processnews, which both finishes the matching loading indicator and merges the data. The
 * fragment with tag 0 loads as soon as its view is set up; the others wait until
 * setUserVisibleHint reports them visible.
 */
package com.cyvolia.rider.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.cyvolia.rider.R;
import com.cyvolia.rider.activity.NewsDetailsAty;
import com.cyvolia.rider.adapter.NewsListAdp;
import com.cyvolia.rider.common.AppContext;
import com.cyvolia.rider.common.InterfaceCom;
import com.cyvolia.rider.entity.NewsListEty;
import com.cyvolia.rider.ptr.PtrClassicFrameLayout;
import com.cyvolia.rider.ptr.PtrDefaultHandler;
import com.cyvolia.rider.ptr.PtrFrameLayout;
import com.cyvolia.rider.ptr.PtrHandler;
import com.cyvolia.rider.views.RecyclerViewForEmpty;
import com.cyvolia.rider.views.SpacesItemDecoration;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 新闻列表
 */
public class NewsListFragment extends Fragment implements PtrHandler, NewsListAdp.OnRecyclerViewListener {
    private PtrClassicFrameLayout ultra_ptr_frame;
    private RecyclerViewForEmpty recyclerview;

    private NewsListAdp newsListAdp;
    /**
     * Position given by the host, -1 when absent; only 0 triggers a load from initview.
     */
    private int tag;
    private String cateid;
    /**
     * Next page to request; set back to 1 on refresh and advanced only after a successful
     * response.
     */
    private int curpage = 1;
    /**
     * Holds every item loaded since the last refresh; onItemClick indexes into it by list
     * position.
     */
    private NewsListEty showdata = new NewsListEty();//展示的数据

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_newslist, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        cateid = arguments.getString("cateid");
        tag = arguments.getInt("tag", -1);

        ultra_ptr_frame = (PtrClassicFrameLayout) view.findViewById(R.id.news_ultra_ptr_frame);
        recyclerview = (RecyclerViewForEmpty) view.findViewById(R.id.news_recyclerview);
        initview();
    }

    private void initview() {
        ultra_ptr_frame.setPtrHandler(this);
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerview.addItemDecoration(new SpacesItemDecoration(getContext(), 0));
        // Runs only while no refresh has succeeded, since the adapter is created only then; 100 ms
        // later autoRefresh shows the header and, through onRefreshBegin, requests page 1.
        if (tag == 0 && newsListAdp == null) {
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
        // A pull may start only when the list and every visible scrollable child inside it are
        // already at the top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        curpage = 1;
        GetNewsList(AppContext.REFRESH);
    }

    /**
     * status (REFRESH or LOADMORE) is captured by the callback so the success, error and cancel
     * paths know which indicator to finish.
     */
    private void GetNewsList(final int status) {
        RequestParams params = new RequestParams(InterfaceCom.NEWSLIST);
        params.addQueryStringParameter("cateid", cateid);
        params.addQueryStringParameter("page", String.valueOf(curpage));
        params.addQueryStringParameter("num", "10");

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e("新闻列表", s);
                // The whole body is parsed into NewsListEty before its res code is checked.
                NewsListEty newsListEty = new Gson().fromJson(s, NewsListEty.class);
                processnews(newsListEty, status);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (status == AppContext.REFRESH) {
                    ultra_ptr_frame.refreshComplete();//取消刷新
                } else {
                    // Load-more requests only come from the adapter, so newsListAdp is set on this
                    // path; a failure switches it to its error state.
                    newsListAdp.showLoadError();//取消加载更多
                }
            }

            @Override
            public void onCancelled(CancelledException e) {
                if (status == AppContext.REFRESH) {
                    ultra_ptr_frame.refreshComplete();//取消刷新
                } else {
                    newsListAdp.disableLoadMore();//取消加载更多
                }
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Finishes the loading state first, then merges the data only when res is 1.
     */
    private void processnews(NewsListEty newsListEty, int status) {
        if (status == AppContext.REFRESH) {
            ultra_ptr_frame.refreshComplete();
        } else {
            // For a load-more page, fewer than 10 items calls showLoadComplete and a full page
            // calls disableLoadMore; e.g. a page of 7 items calls showLoadComplete.
            if (newsListEty.getNewsinfo().size() < 10) {
                newsListAdp.showLoadComplete();
            } else {
                newsListAdp.disableLoadMore();
            }
        }

        if (1 == newsListEty.getRes()) {
            // Advancing only on success means a later request asks for the same page again after a
            // failure; e.g. a refresh sets page 1, success moves it to 2, and the next load-more
            // asks for page 2.
            curpage++;
            if (status == AppContext.REFRESH) {//刷新
                // A refresh replaces the shown data and builds a fresh adapter around it,
                // attaching this fragment again as its click and load-more listener.
                showdata = newsListEty;
                newsListAdp = new NewsListAdp(getContext(), showdata);
                newsListAdp.setOnRecyclerViewListener(this);
                recyclerview.setAdapter(newsListAdp);
            } else {//加载更多
                // Load-more appends to the list inside showdata, the object the current adapter
                // was built with, then tells the adapter to redraw.
                showdata.getNewsinfo().addAll(newsListEty.getNewsinfo());
                newsListAdp.notifyDataSetChanged();
            }
        } else {
            // A res other than 1 stops load-more; the null check covers a first refresh that fails
            // before any adapter exists.
            if (newsListAdp != null) newsListAdp.disableLoadMore();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes showdata directly, so adapter positions must follow the order of
        // newsinfo.
        int news_id = showdata.getNewsinfo().get(position).getNews_id();
        Intent intent = new Intent();
        intent.putExtra("newsid", String.valueOf(news_id));
        intent.setClass(getContext(), NewsDetailsAty.class);
        startActivity(intent);
    }

    @Override
    public void startloadmore() {
        GetNewsList(AppContext.LOADMORE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // isVisible() stays false until the view is attached, which keeps ultra_ptr_frame from
        // being used before onViewCreated; the adapter check limits the load to fragments that
        // have not loaded yet.
        if (isVisibleToUser && isVisible() && newsListAdp == null) {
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
