// Stand-in for the crash-report SDK's internal log (com.yy.sdk.crashreport, not served): writes
// to the logger given to the SDK, else to android.util.Log.
package com.yy.sdk.crashreport;

import android.util.Log;

public final class CrashLog {
    private CrashLog() {
    }

    public static void i(String tag, String msg) {
        ILogger logger = d.logger();
        if (logger != null) logger.i(tag, msg); else Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        ILogger logger = d.logger();
        if (logger != null) logger.e(tag, msg); else Log.e(tag, msg);
    }
}
