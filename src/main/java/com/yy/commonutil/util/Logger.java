/*
 * Writes logcat lines prefixed with the caller's file name and line number, taken from the stack
 * trace of a new Throwable. debug and debugWithTag log without any level check, warning needs
 * logLevel above 1, and the two error methods need it above 2. The default logLevel, Log.INFO,
 * passes both tests.
 */
package com.yy.commonutil.util;

import android.util.Log;

public class Logger {
    /**
     * @brief log的等级，逐级提升，对应不同的log等级
     */
    public static int logLevel = android.util.Log.INFO;

    public static boolean isEnabled = true;

    /**
     * A null tag falls back to "DEBUG".
     */
    public static void debugWithTag(String TAG, Object arg) {
        if (TAG == null) {
            TAG = "DEBUG";
        }
        StackTraceElement elements[] = new Throwable().getStackTrace();
        StackTraceElement el = elements[1];
        if (el != null) {
            Log.d(TAG, "[" + el.getFileName() + ":" + el.getLineNumber() + "]" + ": " + arg);
        }
    }

    public static void debug(Object arg) {
        StackTraceElement elements[] = new Throwable().getStackTrace();
        StackTraceElement el = elements[1];
        if (el != null) {
            Log.d("DEBUG", "[" + el.getFileName() + ":" + el.getLineNumber() + "]" + ": " + arg);
        }
    }

    public static void warning(String arg) {
        // In terms of the Log constants, Log.VERBOSE (2) or higher lets warnings through.
        if (Logger.logLevel > 1) {
            StackTraceElement elements[] = new Throwable().getStackTrace();
            StackTraceElement el = elements[1];
            if (el != null) {
                Log.w("WARNING", "[" + el.getFileName() + ":" + el.getLineNumber() + "]" + ": " + arg);
            }
        }
    }

    public static void logError(String arg) {
        // Log.VERBOSE (2) silences errors, while Log.DEBUG (3) and higher lets them through.
        if (Logger.logLevel > 2) {
            StackTraceElement elements[] = new Throwable().getStackTrace();
            StackTraceElement el = elements[1];
            if (el != null) {
                Log.e("ERROR", "[" + el.getFileName() + ":" + el.getLineNumber() + "]" + ": " + arg);
            }
        }
    }

    /**
     * Unlike debugWithTag, a null tag is passed through unchanged.
     */
    public static void errorWithTag(String tag, Object arg) {
        if (Logger.logLevel > 2) {
            StackTraceElement elements[] = new Throwable().getStackTrace();
            StackTraceElement el = elements[1];
            if (el != null) {
                Log.e(tag, "[" + el.getFileName() + ":" + el.getLineNumber() + "]" + ": " + arg);
            }
        }
    }
}
