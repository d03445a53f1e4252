/*
 * Common interface for analytics back ends: three ways to report an event, with optional content
 * and string params, plus activity resume and pause hooks.
 */
package com.dalvitix.muslim.base.statistic;

import android.content.Context;

import java.util.HashMap;

public interface EventTracker {

    void onEventWithParams(String eventName, String content, HashMap<String, String> params);

    void onEvent(String eventName);

    void onEvent(String eventName, String content);

    void onResume(Context context);

    void onPause(Context context);

}
