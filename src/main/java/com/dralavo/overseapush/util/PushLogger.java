/*
 * Debug and error logging behind one static switch that is off by default; each message is
 * prefixed with the calling code's file name and line number.
 */
package com.dralavo.overseapush.util;

import android.util.Log;

public class PushLogger {

    private static boolean mEnable;

    public static void logWithTag(String tag, Object msg) {
        if (mEnable) {
            String realTag = tag;
            // A null tag falls back to the same tag that debug uses.
            if (tag == null) {
                realTag = "DW_PUSH";
            }

            // Index 0 is this method's own frame, so index 1 is the caller whose location goes in
            // the prefix; calling through another helper would report that helper instead.
            StackTraceElement stackTraceElement = new Throwable().getStackTrace()[1];
            if (stackTraceElement != null) {
                Log.d(realTag, "[" + stackTraceElement.getFileName() + ":" +
                        stackTraceElement.getLineNumber() + "]: " + msg);
            }
        }
    }

    public static void debug(Object msg) {
        if (mEnable) {
            StackTraceElement stackTraceElement = new Throwable().getStackTrace()[1];
            if (stackTraceElement != null) {
                Log.d("DW_PUSH", "[" + stackTraceElement.getFileName() + ":" +
                        stackTraceElement.getLineNumber() + "]: " + msg);
            }
        }
    }

    public static void logError(String msg) {
        if (mEnable) {
            StackTraceElement stackTraceElement = new Throwable().getStackTrace()[1];
            if (stackTraceElement != null) {
                Log.e("ERROR", "[" + stackTraceElement.getFileName() + ":" +
                        stackTraceElement.getLineNumber() + "]: " + msg);
            }
        }
    }
}
