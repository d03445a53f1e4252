// Stand-in for the crash-report SDK's entry point (com.yy.sdk.crashreport, not served; the app
// calls it under the short names kept here). It keeps the context, logger, callbacks and the
// user log files it is given; it installs no crash handler and uploads nothing.
package com.yy.sdk.crashreport;

import android.content.Context;

import com.yy.sdk.crashreport.anr.ANRDetector;

import java.util.List;

public final class d {
    private static b config;
    private static a_2 callback;
    private static ANRDetector.ANRListener anrListener;
    private static List<String> userLogs;

    private d() {
    }

    /** Settings: context, app version, logger. */
    public static final class b {
        Context context;
        String version;
        ILogger logger;

        public b gl(Context context) {
            this.context = context;
            return this;
        }

        public b ry(String version) {
            this.version = version;
            return this;
        }

        public b a(ILogger logger) {
            this.logger = logger;
            return this;
        }
    }

    /** Told of a crash before it is reported (b), of an ANR (a) and of a native crash (b). */
    public interface a_2 {
        void b(boolean success, String stack, String crashInfo, String header);

        void a(String stack, boolean success, String crashInfo, String header, String versionName);

        void b(String stack, boolean success, String crashInfo, String header, String versionName);
    }

    public static void a(b settings) {
        config = settings;
    }

    public static void a(a_2 crashCallback) {
        callback = crashCallback;
    }

    public static void a(ANRDetector.ANRListener listener) {
        anrListener = listener;
    }

    /** Starts reporting: nothing to start in this stand-in. */
    public static void gj(Context context) {
    }

    /** The user log files attached to reports; null until set. */
    public static List<String> btb() {
        return userLogs;
    }

    public static void bS(List<String> files) {
        userLogs = files;
    }

    static ILogger logger() {
        return config == null ? null : config.logger;
    }
}
