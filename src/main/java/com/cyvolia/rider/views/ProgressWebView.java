/*
 * Shows web pages with a thin horizontal progress bar held at the visible top. init adds the bar
 * as a child and installs both clients. The chrome client's progress callback sets the bar's value
 * and hides or shows it. onScrollChanged moves the bar to each scroll offset so it does not scroll
 * away with the page.
 */
package com.cyvolia.rider.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.cyvolia.rider.utils.ScreenSize;

/**
 * ProgressWebView
 * 标题 ： 顶部带加载进度条的 WebView
 *
 * @ClassName ProgressWebView
 * @FileName ProgressWebView
 */
public class ProgressWebView extends WebView {

    private ProgressBar progressbar;

    public ProgressWebView(Context context) {
        super(context);
        init(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // A max of 100 matches the 0 to 100 range of newProgress, so each reported value is used
        // as is.
        progressbar.setMax(100);
        addView(progressbar, new LayoutParams(LayoutParams.MATCH_PARENT, ScreenSize.dip2px(context, 3), 0, 0));
        //页面内跳转仍在本 WebView 中打开
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // 100 means the load finished, so the bar is hidden. Any lower value shows it
                // again, so a later load reporting 10 brings the bar back at 10 of 100.
                if (newProgress == 100) {
                    progressbar.setVisibility(GONE);
                } else {
                    if (progressbar.getVisibility() == GONE) {
                        progressbar.setVisibility(VISIBLE);
                    }
                    progressbar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        //进度条固定在顶部
        LayoutParams lp = (LayoutParams) progressbar.getLayoutParams();
        // These params place a child in content coordinates. Copying the scroll offsets keeps the
        // bar at the visible top: after scrolling down 400 px it sits at y = 400.
        lp.x = l;
        lp.y = t;
        progressbar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
