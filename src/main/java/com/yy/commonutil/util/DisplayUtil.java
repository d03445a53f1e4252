/*
 * Converts dp to pixels and reports the screen size from the display metrics of RuntimeContext's
 * application context, so RuntimeContext.init must run first.
 */
package com.yy.commonutil.util;

import com.yy.commonutil.system.RuntimeContext;

public class DisplayUtil {

    /**
     * dp转换成像素
     *
     * @param dipValue dp值
     * @return 像素值
     */
    public static int dipToPx(float dipValue) {
        // Gives the same result as dpToPx by forwarding to it.
        return dpToPx(dipValue);
    }

    /**
     * dp转换成像素
     *
     * @param dpValue dp值
     * @return 像素值
     */
    public static int dpToPx(float dpValue) {
        final float scale = RuntimeContext.getApplicationContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest value for non-negative input: 10 dp
        // at density 2.75 gives 27.5 + 0.5 = 28.0, so 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenHeight() {
        return RuntimeContext.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth() {
        return RuntimeContext.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
    }

}
