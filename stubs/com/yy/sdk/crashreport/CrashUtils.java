// Stand-in for the crash-report SDK's helpers (not served): a one-line crash summary, the dump
// directory (under the temp directory, the app's cache on Android) and the app id (none set: 0).
package com.yy.sdk.crashreport;

import java.io.File;

public final class CrashUtils {
    private CrashUtils() {
    }

    public static String buildNyyData(String crashId, String type, long time, String message, int flags) {
        return "crashId=" + crashId + "&type=" + type + "&time=" + time + "&msg=" + message + "&flags=" + flags;
    }

    public static String getDumpDir() {
        File dir = new File(System.getProperty("java.io.tmpdir"), "crash");
        dir.mkdirs();
        return dir.getPath();
    }

    public static long getAppId() {
        return 0;
    }
}
