/*
 * Lazily created, process-wide holder of screen metrics that turns density-independent sizes and
 * width fractions into pixels. Every metric field starts at zero, so both conversions return 0
 * until the density and width are filled in.
 */
package com.duowan.basesdk.util;

public class DisplayMetricsUtil {

    private static DisplayMetricsUtil instance;

    private float density = 0;

    private int screenWidth = 0;

    private int screenHeight = 0;

    private int contentHeight = 0;

    private int contentWidth = 0;

    private int mStatusBarHeight = 0;

    private int mNavigationBarHeight = 0;

    private int paddingTop = 0;

    private int paddingBottom = 0;

    public static DisplayMetricsUtil getInstance() {
        if (instance == null) {
            instance = new DisplayMetricsUtil();
        }
        return instance;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    /**
     * pixel: 像素
     */
    public int dipToPx(float peripheral) {
        // Adding 0.5 before the cast rounds to the nearest pixel instead of truncating: 3 × 1.5
        // density gives 4.5, plus 0.5 is 5.0, so the result is 5.
        return (int) (peripheral * this.density + 0.5f);
    }

    public int percentToPx(float percent) {
        // The argument is a fraction of the screen width, not a value out of 100: 0.5 on a
        // 1080-pixel screen gives 540.
        return (int) (percent * getScreenWidth());
    }
}
