/*
 * Adds a text header with a progress bar to PtrFrameLayout and keeps its label in step with the
 * pull: pull prompt, release prompt, refreshing, then done. The base class drives it through three
 * hooks: position changes during drags and animations, refresh start, and refresh end. The
 * mCompleted flag links the last two so that the done label stays through the header's closing
 * animation until the header is fully hidden.
 */
package com.cyvolia.rider.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvolia.rider.R;

/**
 * PtrClassicFrameLayout
 * 标题 ： 带经典文字刷新头的下拉刷新布局
 *
 * @ClassName PtrClassicFrameLayout
 * @FileName PtrClassicFrameLayout
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    private TextView mTitleTextView;
    private ProgressBar mProgressBar;
    /**
     * 刚刷新完成，刷新头收起前显示"刷新完成"
     */
    private boolean mCompleted;

    public PtrClassicFrameLayout(Context context) {
        super(context);
        initViews(context);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Each constructor calls this, so the header is already a child before any children from XML
     * are added.
     */
    private void initViews(Context context) {
        View header = LayoutInflater.from(context).inflate(R.layout.ptr_classic_header, this, false);
        mTitleTextView = (TextView) header.findViewById(R.id.ptr_classic_header_title);
        mProgressBar = (ProgressBar) header.findViewById(R.id.ptr_classic_header_progress);
        mProgressBar.setVisibility(View.GONE);
        mTitleTextView.setText("下拉刷新");
        setHeaderView(header);
    }

    @Override
    protected void onPositionChange(boolean isUnderTouch, int currentPos, int headerHeight) {
        // While refreshing, the label set in onUIRefreshBegin has to stay, so position updates are
        // ignored.
        if (isRefreshing()) {
            return;
        }
        // Only a fully hidden header clears the done state; until then the closing animation keeps
        // showing it.
        if (currentPos == 0) {
            mCompleted = false;
            mTitleTextView.setText("下拉刷新");
        } else if (!mCompleted && isUnderTouch) {
            // The label changes only while a finger drags; e.g. with a header 120 px tall, a pull
            // to 130 px shows the release prompt and easing back to 100 px shows the pull prompt
            // again.
            mTitleTextView.setText(currentPos >= headerHeight ? "释放立即刷新" : "下拉刷新");
        }
    }

    @Override
    protected void onUIRefreshBegin() {
        mCompleted = false;
        mProgressBar.setVisibility(View.VISIBLE);
        mTitleTextView.setText("正在刷新...");
    }

    @Override
    protected void onUIRefreshComplete() {
        mCompleted = true;
        mProgressBar.setVisibility(View.GONE);
        mTitleTextView.setText("刷新完成");
    }
}
