// Stand-in for the crash-report SDK's uploader (not served; its server is not rebuilt): there is
// nowhere to send a report, so every upload reports failure at once.
package com.yy.sdk.crashreport;

public final class CrashUploader {
    private CrashUploader() {
    }

    public static void upload(ReportInfo info, UploadCallback callback) {
        callback.onResult(null, false, -1, "no crash report server");
    }

    public static void report(ReportInfo info, UploadCallback callback) {
        callback.onResult(null, false, -1, "no crash report server");
    }

    public interface UploadCallback {
        void onResult(String uri, boolean success, int statusCode, String ret);
    }
}
