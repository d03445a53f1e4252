/*
 * Passes a click to onDebouncedClick only when more than 800 ms of elapsed realtime have passed
 * since the last accepted click, and sends faster clicks to onRapidClick.
 */
package com.duowan.baseui.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * DebounceClickListener
 * 用于实现View的点击事件防抖动
 */

public abstract class DebounceClickListener implements View.OnClickListener{
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime > 800) {
            onDebouncedClick(v);
            // Only accepted clicks reset the window, so tapping every 500 ms accepts every second
            // tap.
            lastClickTime = now;
        } else {
            onRapidClick();
        }
    }

    protected void onRapidClick() {
        // do nothing
    }

    protected void onDebouncedClick(View v) {
        // do nothing
    }
}
