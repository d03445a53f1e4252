package com.yy.hiidostatis.api;

import android.app.Activity;
import android.util.Log;

import com.yy.hiidostatis.defs.obj.Property;

/**
 * Stand-in for the Hiido analytics SDK (not served), under the names its one caller uses. Events
 * go to the log only; nothing is sent.
 */
public class HiidoSDK {
    private static final String TAG = "HiidoSDK";
    private static final HiidoSDK INSTANCE = new HiidoSDK();

    public enum PageActionReportOption {
        REPORT_ON_FUTURE_RESUME
    }

    /** The SDK instance. */
    public static HiidoSDK biD() {
        return INSTANCE;
    }

    /** An event. */
    public void i(long uid, String eventId) {
        Log.d(TAG, "event " + eventId);
    }

    /** An event with a label. */
    public void b(long uid, String eventId, String label) {
        Log.d(TAG, "event " + eventId + " " + label);
    }

    /** An event with a label and properties. */
    public void d(long uid, String eventId, String label, Property property) {
        Log.d(TAG, "event " + eventId + " " + label + " " + property);
    }

    /** A page shown. */
    public void a(long uid, Activity page) {
        Log.d(TAG, "resume " + page.getClass().getSimpleName());
    }

    /** A page left. */
    public void a(Activity page, PageActionReportOption option) {
        Log.d(TAG, "pause " + page.getClass().getSimpleName());
    }
}
