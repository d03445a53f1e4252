/*
 * Reports events and activity resume and pause to Umeng's MobclickAgent. Events use the context
 * given at construction, while resume and pause use the context passed to each call.
 */
package com.dalvitix.muslim.base.statistic;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class UmengTracker implements EventTracker {

    private Context mContext;

    public UmengTracker(Context context) {
        mContext = context;
    }

    @Override
    public void onEvent(String eventName) {
        MobclickAgent.onEvent(mContext, eventName);
    }

    @Override
    public void onEvent(String eventName, String content) {
        MobclickAgent.onEvent(mContext, eventName, content);
    }

    @Override
    public void onEventWithParams(String eventName, String content, HashMap<String, String> params) {
        // Content is not sent; only the params map reaches Umeng.
        MobclickAgent.onEvent(mContext, eventName, params);
    }

    @Override
    public void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause(Context context) {
        MobclickAgent.onPause(context);
    }
}
