/*
 * Forwards app events to the AppsFlyer SDK, using the context given at construction. Event content
 * is sent under the af_content key, and extra params are copied into the same value map. The
 * resume and pause callbacks do nothing.
 */
package com.dalvitix.muslim.base.statistic;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerTracker implements EventTracker {

    private Context mContext;

    public AppsFlyerTracker(Context context) {
        mContext = context;
    }

    @Override
    public void onEvent(String eventName) {
        // A bare event is sent with no value map.
        AppsFlyerLib.getInstance().trackEvent(mContext, eventName, null);
    }

    @Override
    public void onEvent(String eventName, String content) {
        Map<String, Object> values = new HashMap<>();
        values.put("af_content", content);
        AppsFlyerLib.getInstance().trackEvent(mContext, eventName, values);
    }

    @Override
    public void onEventWithParams(String eventName, String content, HashMap<String, String> params) {
        Map values = new HashMap();
        // A null or empty params map leaves the value map empty apart from the content.
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, String> showEntry : params.entrySet()) {
                values.put(showEntry.getKey(), showEntry.getValue());
            }
        }

        // Content is put after the params, so it overwrites any param that is also named
        // af_content.
        if (content != null) {
            values.put("af_content", content);
        }
        AppsFlyerLib.getInstance().trackEvent(mContext, eventName, values);
    }

    @Override
    public void onResume(Context context) {

    }

    @Override
    public void onPause(Context context) {

    }
}
