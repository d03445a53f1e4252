// Stand-in for the crash-report SDK (com.yy.sdk.crashreport, not served): keeps the app id it is
// given; nothing is collected or uploaded.
package com.yy.sdk.crashreport;

public final class CrashReport {
    private static String appId;

    private CrashReport() {
    }

    public static void setAppId(String id) {
        appId = id;
    }
}
