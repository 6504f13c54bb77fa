/*
 * Shows forum categories as swipeable tabs and opens the post-release screen from a button. Once
 * the view exists, it fetches the category list over HTTP with xUtils while a progress dialog
 * shows. It parses the JSON reply with Gson and builds one list page per category into a ViewPager
 * bound to a tab strip. The views must be looked up before the request starts, because the success
 * path writes into them.
 */
package com.cyvolia.rider.fragment;

import android.content.Intent;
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
import com.cyvolia.rider.activity.ReleasePostAty;
import com.cyvolia.rider.adapter.ChannelPagerAdapter;
import com.cyvolia.rider.dialog.ProgressDialog;
import com.cyvolia.rider.entity.CardCateEty;
import com.cyvolia.rider.utils.T;
import com.cyvolia.rider.views.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FragmentBBS extends Fragment implements View.OnClickListener {

    private ViewPager viewPager;
    private PagerSlidingTabStrip tabs;
    private ChannelPagerAdapter mTitlePagerAdapter;
    private List<Fragment> mfragments;
    /**
     * A new dialog is created for each request, and every callback path dismisses it.
     */
    private ProgressDialog progressDialog;
    /**
     * Holds the last parsed category response, which processcardcate reads right after onSuccess
     * stores it.
     */
    private CardCateEty cardCateEty;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bbs, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabs = (PagerSlidingTabStrip) view.findViewById(R.id.bbs_tabs);
        viewPager = (ViewPager) view.findViewById(R.id.bbs_viewPager);
        view.findViewById(R.id.img_release).setOnClickListener(this);
        // Runs after the lookups above, because the category response fills viewPager and tabs.
        initview();
    }

    private void initview() {
        GetcardCate();
    }

    private void GetcardCate() {
        RequestParams params = new RequestParams(InterfaceCom.CARDCATE);
        progressDialog = new ProgressDialog();
        progressDialog.ShowDialog(getContext(), "请稍后!");

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                progressDialog.DisMiss();
                // An answer that comes after the fragment has left its activity is dropped.
                if (!isAdded()) {
                    return;
                }
                cardCateEty = new Gson().fromJson(s, CardCateEty.class);
                processcardcate();


            }


            @Override
            public void onError(Throwable throwable, boolean b) {
                progressDialog.DisMiss();
                // getString needs the fragment to be attached to its activity, so an error after
                // detachment shows no message.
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


    private void processcardcate() {
        // A res of 1 with a non-null list counts as success. Any other parsed response shows its
        // server message, and a null parse, such as Gson gives for empty input, shows nothing.
        if (cardCateEty != null && 1 == cardCateEty.getRes() && cardCateEty.getCardcate() != null) {
            List<CardCateEty.CardcateBean> cardcate = cardCateEty.getCardcate();
            mfragments = new ArrayList<>();
            String[] titls = new String[cardcate.size()];
            // Each category yields one page whose arguments carry its id as a string under cateid
            // and its position under tag. For example, categories with ids 3 and 7 give pages
            // (cateid "3", tag 0) and (cateid "7", tag 1), titled by their names in the same
            // order.
            for (int i = 0; i < cardcate.size(); i++) {
                CardCateEty.CardcateBean cardcateBean = cardcate.get(i);
                titls[i] = cardcateBean.getCard_cate_name();
                Bundle mBundle = new Bundle();
                mBundle.putString("cateid", String.valueOf(cardcateBean.getCard_cate_id()));
                mBundle.putInt("tag", i);
                BbsListFragment bbsListFragment = new BbsListFragment();
                bbsListFragment.setArguments(mBundle);
                mfragments.add(bbsListFragment);
            }

            // The child fragment manager makes the pages nested fragments of this one, so their
            // lifecycle follows this fragment's. The adapter is attached before the strip is bound
            // to the pager.
            mTitlePagerAdapter = new ChannelPagerAdapter(getChildFragmentManager(), mfragments, titls);
            viewPager.setAdapter(mTitlePagerAdapter);
            tabs.setViewPager(viewPager);
            viewPager.setCurrentItem(0);
            // A limit of size minus one covers every other page on either side. With 4 categories,
            // all 4 pages stay alive once created instead of being torn down when off screen.
            viewPager.setOffscreenPageLimit(cardcate.size() - 1);

        } else if (cardCateEty != null) {
            T.show(getContext(), cardCateEty.getMsg());
        }

    }

    @Override
    public void onClick(View v) {
        // Only the release button is registered with this listener, and it opens ReleasePostAty.
        switch (v.getId()) {
            case R.id.img_release:
                Intent intent = new Intent();
                intent.setClass(getContext(), ReleasePostAty.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
