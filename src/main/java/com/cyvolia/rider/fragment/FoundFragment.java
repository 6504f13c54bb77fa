/*
 * Switches between the news, forum and question pages inside one container, styling three menu
 * buttons to match. Each page is created and added with a tag the first time it is chosen. On
 * recreation the pages the fragment manager restored are found by tag and reused. Every switch
 * hides all other known pages and shows the chosen one in a single transaction. mFragmentList
 * holds each page added or restored, which is the set hideAndShowFragment hides from.
 */
package com.cyvolia.rider.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cyvolia.rider.R;

import java.util.ArrayList;

/**
 * 发现主页
 */
public class FoundFragment extends Fragment implements View.OnClickListener {
    private View v_head;
    private LinearLayout ll_group_menu;
    private Button btn_news, btn_bbs, btn_qa;

    private FragmentNews mfragmentNews;
    private FragmentBBS mfragmentBBS;
    private FragmentQuestion mfragmentQuestion;
    /**
     * Pages known to this fragment, filled from restored pages and then by SetCurMenu as pages are
     * created.
     */
    private ArrayList<Fragment> mFragmentList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_found, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        v_head = view.findViewById(R.id.v_head);
        ll_group_menu = (LinearLayout) view.findViewById(R.id.ll_group_menu);
        btn_news = (Button) view.findViewById(R.id.btn_news);
        btn_bbs = (Button) view.findViewById(R.id.btn_bbs);
        btn_qa = (Button) view.findViewById(R.id.btn_qa);
        initview();
    }

    private void initview() {
        btn_news.setOnClickListener(this);
        btn_bbs.setOnClickListener(this);
        btn_qa.setOnClickListener(this);
        mFragmentList = new ArrayList<>();
        // On restore the manager has already brought back the pages added before, so they are
        // taken up again rather than added a second time.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        mfragmentNews = (FragmentNews) fragmentManager.findFragmentByTag("news");
        mfragmentBBS = (FragmentBBS) fragmentManager.findFragmentByTag("bbs");
        mfragmentQuestion = (FragmentQuestion) fragmentManager.findFragmentByTag("question");
        for (Fragment fragment : new Fragment[]{mfragmentNews, mfragmentBBS, mfragmentQuestion}) {
            if (fragment != null) {
                mFragmentList.add(fragment);
            }
        }
        // The header view is shown only on API 19 and above, and removed from layout below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            v_head.setVisibility(View.VISIBLE);
        } else {
            v_head.setVisibility(View.GONE);
        }
        // Starts on the news page on each view creation, even when another page was showing
        // before.
        SetCurMenu(0);
    }

    /**
     * type 0, 1 and 2 select news, forum and question; any other value restyles the buttons but
     * commits no transaction.
     */
    private void SetCurMenu(int type) {
        SetMenuStyle(type);
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        switch (type) {
            case 0:
                if (mfragmentNews == null) {
                    mfragmentNews = new FragmentNews();
                    // The tag must match the one looked up in initview, or a restored page is
                    // added again on top of the old one.
                    fragmentTransaction.add(R.id.ll_found_container, mfragmentNews, "news");
                    mFragmentList.add(mfragmentNews);
                }
                hideAndShowFragment(fragmentTransaction, mfragmentNews);
                break;
            case 1:
                if (mfragmentBBS == null) {
                    mfragmentBBS = new FragmentBBS();
                    fragmentTransaction.add(R.id.ll_found_container, mfragmentBBS, "bbs");
                    mFragmentList.add(mfragmentBBS);
                }
                hideAndShowFragment(fragmentTransaction, mfragmentBBS);
                break;
            case 2:
                if (mfragmentQuestion == null) {
                    mfragmentQuestion = new FragmentQuestion();
                    fragmentTransaction.add(R.id.ll_found_container, mfragmentQuestion, "question");
                    mFragmentList.add(mfragmentQuestion);
                }
                hideAndShowFragment(fragmentTransaction, mfragmentQuestion);
                break;
        }
    }

    /**
     * Assumes every child of ll_group_menu is a Button, ordered to match the type indices.
     * Example: type 1 makes the second button white at 18sp and the others light grey at 14sp.
     */
    private void SetMenuStyle(int type) {
        int childCount = ll_group_menu.getChildCount();
        for (int i = 0; i < childCount; i++) {
            Button childAt = (Button) ll_group_menu.getChildAt(i);
            if (i == type) {
                childAt.setTextColor(Color.parseColor("#FFFFFF"));
                childAt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            } else {
                childAt.setTextColor(Color.parseColor("#F0F0F0"));
                childAt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
        }
    }

    //隐藏之前的Fragment，显示新的Fragment
    private void hideAndShowFragment(FragmentTransaction fragmentTransaction, Fragment fragment) {
        for (int i = 0; i < mFragmentList.size(); i++) {
            // Every other page not yet hidden gets hidden, restored ones included, whose views may
            // not exist yet.
            if (mFragmentList.get(i) != fragment && !mFragmentList.get(i).isHidden()) {
                fragmentTransaction.hide(mFragmentList.get(i));
            }
        }
        // commitAllowingStateLoss lets the switch run even after state is saved, at the cost that
        // the change may not survive a restore.
        fragmentTransaction.show(fragment).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        // Maps each button to its page index, which must keep the same order as the buttons in
        // ll_group_menu.
        switch (v.getId()) {
            case R.id.btn_news:
                SetCurMenu(0);
                break;
            case R.id.btn_bbs:
                SetCurMenu(1);
                break;
            case R.id.btn_qa:
                SetCurMenu(2);
                break;
        }
    }
}
