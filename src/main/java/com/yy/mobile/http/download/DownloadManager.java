/*
 * Holds the process-wide default download concurrency and a dispatcher sized from it.
 * setDefaultMaxDownloads, called by SpeedTracker, pushes a new limit into the live instance when
 * one exists.
 */
package com.yy.mobile.http.download;

import android.util.ArrayMap;

import io.reactivex.Observable;

import java.util.Collections;
import java.util.Map;

/**
 * 下载管理
 */
public class DownloadManager {

    private static int defaultMaxDownloads = 3;
    private static DownloadManager instance;

    private Map<String, Observable<DownloadProgress>> taskMap = Collections.synchronizedMap(new ArrayMap<>());
    private DownloadDispatcher dispatcher = new DownloadDispatcher(defaultMaxDownloads);


    private DownloadManager() {
        dispatcher.setMaxDownloads(defaultMaxDownloads);
    }


    static void setDefaultMaxDownloads(int max) {
        // Values below 1 are ignored, so a zero or negative limit is never stored here.
        if (max < 1) return;
        defaultMaxDownloads = max;
        if (instance != null) {
            instance.dispatcher.setMaxDownloads(defaultMaxDownloads);
        }
    }
}
