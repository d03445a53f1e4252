/*
 * Sends the printer's own errors to the Android system log at the matching priority, with the
 * message built by LogUtils.formatArgs.
 */
package com.yy.mobile.util.log.printer;

import android.util.Log;

import com.yy.mobile.util.log.logger.LogUtils;

public class LogHelper {
    public static void log(String level, String tag, Throwable tr, String format, Object... args) {
        // Levels are compared by reference, so only the literal constants such as "E/:" match. An
        // equal string built at runtime, or any other level, logs nothing.
        if (level == "D/:") {
            Log.d(tag, LogUtils.formatArgs(format, args), tr);
        } else if (level == "V/:") {
            Log.v(tag, LogUtils.formatArgs(format, args), tr);
        } else if (level == "I/:") {
            Log.i(tag, LogUtils.formatArgs(format, args), tr);
        } else if (level == "W/:") {
            Log.w(tag, LogUtils.formatArgs(format, args), tr);
        } else if (level == "E/:") {
            Log.e(tag, LogUtils.formatArgs(format, args), tr);
        }
    }
}
