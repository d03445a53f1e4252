/*
 * Converts dp to pixels: 3 dp at density 2.625 is 7.875, and adding 0.5 then truncating gives 8.
 */
package com.duowan.bi.videocropper;

import android.content.Context;

public final class DensityUtil {
    private DensityUtil() {
    }

    /** dp to whole pixels, rounded. */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
