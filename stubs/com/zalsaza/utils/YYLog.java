package com.zalsaza.utils;

import android.util.Log;

/**
 * Stand-in for the media SDK's log front (the SDK is not available): writes to the registered
 * {@link ILog}, or to android.util.Log when none is registered. A tag that is not a String is
 * named by its class. A message with arguments is formatted with String.format.
 */
public final class YYLog {

    private static volatile ILog logger;

    private YYLog() {
    }

    public static void registerLogger(ILog log) {
        logger = log;
    }

    public static void info(Object tag, String message, Object... args) {
        String t = tagOf(tag);
        String m = format(message, args);
        ILog l = logger;
        if (l != null) {
            l.info(t, m);
        } else {
            Log.i(t, m);
        }
    }

    public static void error(Object tag, String message, Object... args) {
        String t = tagOf(tag);
        String m = format(message, args);
        ILog l = logger;
        if (l != null) {
            l.error(t, m);
        } else {
            Log.e(t, m);
        }
    }

    public static void i(String tag, String message) {
        info(tag, message);
    }

    public static void e(String tag, String message) {
        error(tag, message);
    }

    private static String tagOf(Object tag) {
        return tag instanceof String ? (String) tag : tag == null ? "null" : tag.getClass().getSimpleName();
    }

    private static String format(String message, Object... args) {
        return args == null || args.length == 0 ? message : String.format(message, args);
    }
}
