package com.youth.banner.listener;

/**
 * Stand-in for the banner library's 1.4 API: told which item was tapped, counted from 0.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
