/*
 * A package-private check of whether an Activity may still host image work. A null activity counts
 * as invalid.
 */
package com.duowan.basesdk.glide;

import android.app.Activity;

final class ActivityChecker {
    private ActivityChecker() {
    }

    /** True while the activity can still show images: neither finishing nor destroyed. */
    static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
