/*
 * Shows questions in two fixed tabs and opens the question-release screen from a button. Unlike
 * the category screens, it makes no request. initview builds both QuestionListFragment pages at
 * once, told apart only by their tag argument, and binds them to a ViewPager and tab strip.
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

import com.cyvolia.rider.R;
import com.cyvolia.rider.activity.ReleaseQuestionAty;
import com.cyvolia.rider.adapter.ChannelPagerAdapter;
import com.cyvolia.rider.views.PagerSlidingTabStrip;

import java.util.ArrayList;

public class FragmentQuestion extends Fragment implements View.OnClickListener {
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabs;
    private ChannelPagerAdapter mTitlePagerAdapter;
    private ArrayList<Fragment> mfragments;
    /**
     * These fixed titles set the number of pages, and the title at index i pairs with the page
     * given tag i.
     */
    private String[] titles = new String[]{"未解决", "已解决"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_question, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabs = (PagerSlidingTabStrip) view.findViewById(R.id.question_tabs);
        viewPager = (ViewPager) view.findViewById(R.id.question_viewPager);
        view.findViewById(R.id.img_release).setOnClickListener(this);

        // Runs after the lookups, because initview writes into viewPager and tabs.
        initview();
    }

    private void initview() {
        mfragments = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            Bundle mBundle = new Bundle();
            // Tag 0 is the first title's page and tag 1 the second, and no cateid is passed here.
            mBundle.putInt("tag", i);
            QuestionListFragment questionListFragment = new QuestionListFragment();
            questionListFragment.setArguments(mBundle);
            mfragments.add(questionListFragment);
        }
        mTitlePagerAdapter = new ChannelPagerAdapter(getChildFragmentManager(), mfragments, titles);
        viewPager.setAdapter(mTitlePagerAdapter);
        tabs.setViewPager(viewPager);
        // No offscreen limit is set, so the ViewPager default of one page per side applies, which
        // with two pages keeps both alive.
        viewPager.setCurrentItem(0);

    }

    @Override
    public void onClick(View v) {
        // Only the release button uses this listener, and it opens ReleaseQuestionAty.
        switch (v.getId()) {
            case R.id.img_release:
                Intent intent = new Intent();
                intent.setClass(getContext(), ReleaseQuestionAty.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
