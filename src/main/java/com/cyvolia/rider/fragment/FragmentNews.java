/*
 * Shows news categories as swipeable tabs. When the view is created, it requests the category list
 * over HTTP with xUtils behind a progress dialog and parses the reply with Gson into newsCateEty.
 * processcate then turns each category into a NewsListFragment page inside a ViewPager bound to a
 * tab strip.
 */
package com.cyvolia.rider.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.cyvolia.rider.common.InterfaceCom;
import com.cyvolia.rider.R;
import com.cyvolia.rider.adapter.ChannelPagerAdapter;
import com.cyvolia.rider.dialog.ProgressDialog;
import com.cyvolia.rider.entity.NewsCateEty;
import com.cyvolia.rider.utils.T;
import com.cyvolia.rider.views.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FragmentNews extends Fragment {

    private ViewPager viewPager;
    private PagerSlidingTabStrip tabs;
    private ChannelPagerAdapter mTitlePagerAdapter;
    private List<Fragment> mfragments;
    private ProgressDialog progressDialog;
    /**
     * Holds the parsed category reply between onSuccess and processcate.
     */
    private NewsCateEty newsCateEty;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // The request starts only after both views are found, since the success path writes into
        // them.
        GetNewType();
    }

    private void GetNewType() {
        RequestParams params = new RequestParams(InterfaceCom.NEWSCATE);
        progressDialog = new ProgressDialog();
        progressDialog.ShowDialog(getContext(), "请稍后!");

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // The dialog is dismissed before the attachment check, so it closes even when the
                // reply is dropped.
                progressDialog.DisMiss();
                // An answer that comes after the fragment has left its activity is dropped.
                if (!isAdded()) {
                    return;
                }
                newsCateEty = new Gson().fromJson(s, NewsCateEty.class);
                processcate();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                progressDialog.DisMiss();
                // getString requires an attached fragment, so a failure that arrives after
                // detachment is not reported.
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

    private void processcate() {
        // Success means res equals 1 and the category list is non-null. A parsed reply that fails
        // this shows its server message, and a null parse shows nothing.
        if (newsCateEty != null && 1 == newsCateEty.getRes() && newsCateEty.getNewscate() != null) {
            List<NewsCateEty.NewscateBean> newscate = newsCateEty.getNewscate();
            String[] titles = new String[newscate.size()];
            mfragments = new ArrayList<>();
            // Each category gives one page, with its id stored as a string under cateid and its
            // index under tag. For example, ids 5, 9 and 12 give tags 0, 1 and 2, and the titles
            // follow the same order.
            for (int i = 0; i < newscate.size(); i++) {
                NewsCateEty.NewscateBean newscateBean = newscate.get(i);
                Bundle mBundle = new Bundle();
                mBundle.putString("cateid", String.valueOf(newscateBean.getNews_cate_id()));
                mBundle.putInt("tag", i);
                titles[i] = newscateBean.getNews_cate_name();
                NewsListFragment newsListFragment = new NewsListFragment();
                newsListFragment.setArguments(mBundle);
                mfragments.add(newsListFragment);
            }
            // The pages are nested fragments of this one through the child fragment manager. The
            // adapter is set on the pager before the strip is bound to it.
            mTitlePagerAdapter = new ChannelPagerAdapter(getChildFragmentManager(), mfragments, titles);
            viewPager.setAdapter(mTitlePagerAdapter);
            tabs.setViewPager(viewPager);
            viewPager.setCurrentItem(0);
            // Size minus one keeps every other page within range of the current one, so with 3
            // categories all 3 pages are retained once created.
            viewPager.setOffscreenPageLimit(newsCateEty.getNewscate().size() - 1);


        } else if (newsCateEty != null)
            T.show(getContext(), newsCateEty.getMsg());


    }


}
