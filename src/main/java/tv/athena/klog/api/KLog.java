package tv.athena.klog.api;

import android.util.Log;

/**
 * Log calls of the SDK layers, written to the platform log.
 */
public class KLog {

    public static void info(String tag, String format, Object... args) {
        Log.i(tag, args.length == 0 ? format : String.format(format, args));
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }

    // The short names the video editor calls.
    public static void i(String tag, String format, Object... args) {
        info(tag, format, args);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void e(String tag, String format, Throwable error, Object... args) {
        Log.e(tag, args.length == 0 ? format : String.format(format, args), error);
    }
}
