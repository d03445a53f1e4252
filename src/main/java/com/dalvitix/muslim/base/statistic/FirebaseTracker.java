/*
 * Sends events to Firebase Analytics, turning content and params into Bundle string entries. The
 * FirebaseAnalytics instance is fetched once, in the constructor. The resume and pause callbacks
 * do nothing here.
 */
package com.dalvitix.muslim.base.statistic;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

public class FirebaseTracker implements EventTracker {

    private FirebaseAnalytics analytics;

    public FirebaseTracker(Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public void onEvent(String eventName) {
        analytics.logEvent(eventName, null);
    }

    @Override
    public void onEvent(String eventName, String content) {
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        analytics.logEvent(eventName, bundle);
    }

    @Override
    public void onEventWithParams(String eventName, String content, HashMap<String, String> params) {
        Bundle bundle = new Bundle();
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, String> showEntry : params.entrySet()) {
                bundle.putString(showEntry.getKey(), showEntry.getValue());
            }

            // Content is added only when params is non-empty, and then under the event name as its
            // key. For example, event "share" with content "x" and no params logs an empty bundle.
            if (content != null) {
                bundle.putString(eventName, content);
            }
        }

        // logEvent is reached on every path, so the event itself is recorded even when the bundle
        // is empty.
        analytics.logEvent(eventName, bundle);
    }

    @Override
    public void onResume(Context context) {

    }

    @Override
    public void onPause(Context context) {

    }
}
