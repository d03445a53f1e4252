/*
 * Reports events to the Hiido statistics SDK, copying params into a Property. It also forwards
 * page resume and pause. Each event call passes 0L as its first argument.
 */
package com.dalvitix.muslim.base.statistic;

import android.app.Activity;
import android.content.Context;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import java.util.HashMap;
import java.util.Map;

public class HiidoTracker implements EventTracker {

    @Override
    public void onEvent(String eventName) {
        HiidoSDK.biD().i(0L, eventName);
    }

    @Override
    public void onEvent(String eventName, String content) {
        HiidoSDK.biD().b(0L, eventName, content);
    }

    @Override
    public void onEventWithParams(String eventName, String content, HashMap<String, String> params) {
        Property property = new Property();
        // A null or empty params map sends an empty Property.
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, String> showEntry : params.entrySet()) {
                property.putString(showEntry.getKey(), showEntry.getValue());
            }
        }

        HiidoSDK.biD().d(0L, eventName, content, property);
    }

    @Override
    public void onResume(Context context) {
        // The context is cast to Activity, so callers must pass an Activity, or a
        // ClassCastException is thrown.
        HiidoSDK.biD().a(0L, (Activity) context);
    }

    @Override
    public void onPause(Context context) {
        // This has the same Activity requirement as onResume.
        HiidoSDK.biD().a((Activity) context, HiidoSDK.PageActionReportOption.REPORT_ON_FUTURE_RESUME);
    }
}
