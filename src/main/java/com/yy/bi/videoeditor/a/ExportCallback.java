package com.yy.bi.videoeditor.a;

import com.yy.bi.videoeditor.VideoPreviewCallback;
import com.yy.bi.videoeditor.b.ExportObserver;

/**
 * Callbacks around one export: session readiness, the result, and start and end notifications.
 */
public interface ExportCallback {

    void onSessionReady(VideoPreviewCallback callback);


    void onResult(boolean result, ExportObserver<String> host);


    void onExportStart();

    void onExportEnd();

}
