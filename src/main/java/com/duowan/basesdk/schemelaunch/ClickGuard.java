/*
 * Holds one static last-click timestamp, starting at zero.
 */
package com.duowan.basesdk.schemelaunch;

public class ClickGuard {

    private static long lastClickTime = 0L;

}
