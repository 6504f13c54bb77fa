package com.youth.banner.listener;

/**
 * Stand-in for the Banner library's (1.x) OnBannerListener: a click on a page.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
