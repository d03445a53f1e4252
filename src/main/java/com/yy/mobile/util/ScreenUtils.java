/*
 * Reads the resources' display metrics; dpToPx does not round, so 3 dp at density 1.5 gives 4.5,
 * unlike DimenConverter.dip2px.
 */
package com.yy.mobile.util;

import android.content.Context;

/**
 * Screen size and dp conversion from the context's display metrics.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float dpToPx(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
