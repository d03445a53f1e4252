package com.youth.banner.listener;

/** Stand-in for the youth Banner's click listener (the library is not served). */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
