/*
 * Debounces clicks by keeping the time of the last accepted click in a view tag keyed by
 * ResourceIds.ViewIds.last_click_time.
 */
package com.yy.commonutil.util;

import android.support.annotation.NonNull;
import android.support.annotation.IntRange;
import android.view.View;

import com.yy.commonutil.ResourceIds;

public class ClickUtil {
    public static boolean isFastClick(@NonNull View view) {
        return isFastClickWithin(view, 1000L);
    }

    /**
     * The first call records the time and returns false. A click inside the window returns true
     * and keeps the old time, so the window runs from the last accepted click: with 1000 ms,
     * clicks at 0, 600 and 1100 give false, true, false.
     */
    public static boolean isFastClickWithin(@NonNull View view, @IntRange long time) {
        long now = System.currentTimeMillis();
        Object lastClickTime = view.getTag(ResourceIds.ViewIds.last_click_time);
        if (null == lastClickTime) {
            view.setTag(ResourceIds.ViewIds.last_click_time, now);
            return false;
        }
        // The cast unboxes a Long, so the tag under this key must only hold a Long.
        boolean ret = now - (long) lastClickTime < time;
        if (!ret) {// not click fast, update timestamp
            view.setTag(ResourceIds.ViewIds.last_click_time, now);
        }
        return ret;
    }
}
