/*
 * Connects the detector to a per-app persistent store and the uploader. On each ANR it first
 * notifies an optional, weakly held external listener, then builds an ANRInfo, saves it, sends a
 * report and starts an upload. start() retries every ANR left in the store from earlier runs
 * before enabling detection. A successful upload deletes the record's files and its store entry,
 * and the report callback re-enables detection.
 */
package com.yy.sdk.crashreport.anr;

import android.app.ActivityManager;
import android.content.Context;

import com.yy.sdk.crashreport.CrashLog;
import com.yy.sdk.crashreport.CrashUploader;
import com.yy.sdk.crashreport.CrashUtils;
import com.yy.sdk.crashreport.ReportDB;

import java.lang.ref.WeakReference;

public class ANRReporter {
    private final ANRDetector detector;
    private final ReportDB<ANRInfo> anrStore;
    /**
     * Held weakly, so the caller must keep its own strong reference or the listener is silently
     * dropped.
     */
    private WeakReference<ANRDetector.ANRListener> listenerRef;

    public ANRReporter(Context ctx, long anrTimeoutMs) {
        final String dbName = "ANRDB_" + CrashUtils.getAppId();
        anrStore = new ReportDB<ANRInfo>(ctx, dbName);
        detector = new ANRDetector(ctx, new ANRDetector.ANRListener() {
            @Override
            public void onAnr(ActivityManager.ProcessErrorStateInfo errorStateInfo) {
                // The external listener runs on the detector's timer thread before any report
                // files are written.
                if (null != listenerRef) {
                    ANRDetector.ANRListener listener = listenerRef.get();
                    if (null != listener) {
                        listener.onAnr(errorStateInfo);
                    }
                }
                reportAnr(errorStateInfo);
            }
        }, anrTimeoutMs);
    }

    public void setListener(ANRDetector.ANRListener listener) {
        // Passing null clears any earlier listener.
        listenerRef = (listener == null) ? null : new WeakReference<ANRDetector.ANRListener>(listener);
    }

    public void start() {
        CrashLog.i("ANRReport", "upload all ANRs");
        for (final ANRInfo info : anrStore.getAll()) {
            uploadAnr(info);
        }

        detector.start();
    }

    private void uploadAnr(final ANRInfo info) {
        CrashUploader.upload(info, new CrashUploader.UploadCallback() {
            @Override
            public void onResult(String uri, boolean success, int statusCode, String ret) {
                CrashLog.i("ANRReport", String.format("upload anr[id = %s] %s [status code = %s, ret = %s]", info.crashId, success ? "success" : "failed", statusCode, ret));

                // Only a successful call returning status 200 or 201 counts; anything else keeps
                // the record and its files so the next start() retries them.
                if (!success || (statusCode != 201 && statusCode != 200))
                    return;

                info.clearFiles(info.fileList);
                anrStore.delete(info.crashId);
            }
        });
    }

    private void reportAnr(ActivityManager.ProcessErrorStateInfo errorStateInfo) {
        final ANRInfo anrInfo = ANRInfo.generateANRInfo(errorStateInfo);

        // Saving before sending lets a failed upload, or a process killed mid-upload, be retried
        // from the store on a later start().
        anrStore.add(anrInfo); // 先保存anr信息

        // Detection resumes only when this callback runs, whatever its result; until then further
        // ANRs go unreported.
        CrashUploader.report(anrInfo, new CrashUploader.UploadCallback() {
            @Override
            public void onResult(String uri, boolean success, int statusCode, String ret) {
                CrashLog.i("ANRReport", String.format("anr report[id = %s] report %s [status code = %s, ret = %s]", anrInfo.crashId, success ? "success" : "failed", statusCode, ret));

                // 重启anr检测
                detector.start();
            }
        });

        // The upload runs independently of the report call, and its own callback removes the
        // stored record on success.
        uploadAnr(anrInfo);
    }
}
