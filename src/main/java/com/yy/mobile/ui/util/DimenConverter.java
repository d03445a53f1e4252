/*
 * Adds 0.5 before truncating: 3 dp at density 1.5 is 4.5, which becomes 5.
 */
package com.yy.mobile.ui.util;

import android.content.Context;

/**
 * dp to pixels, rounded to the nearest pixel.
 */
public class DimenConverter {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
