/*
 * Debounces clicks with one static timestamp shared by every caller. A repeat does not move the
 * timestamp, so with 500 ms, clicks at 1000, 1300 and 1600 are accepted, rejected and accepted.
 */
package com.dalvitix.muslim.util;

/**
 * 防止重复点击
 */
public class ClickUtils {

    private static long lastClickTime;

    public static boolean isRepeatClick() {
        return isRepeatClickWithin(500);
    }

    public static boolean isRepeatClickWithin(long within) {

        long now = System.currentTimeMillis();
        // An elapsed time of 0, or a clock that went backwards, counts as a new click and resets
        // the timestamp.
        if ((0 < now - lastClickTime) && (now - lastClickTime) < within) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    private static String URL = "app://video.example/detail/";

}
