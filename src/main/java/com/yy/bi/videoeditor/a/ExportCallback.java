package com.yy.bi.videoeditor.a;

import com.yy.bi.videoeditor.VideoPreviewCallback;
import com.yy.bi.videoeditor.b.ExportObserver;

/**
 * The editor's export and its preview: session readiness, starting and cancelling the export, and
 * pausing the preview.
 */
public interface ExportCallback {

    void onSessionReady(VideoPreviewCallback callback);


    void startExport(boolean insertWatermark, ExportObserver<String> observer);


    void cancelExport();

    void pausePreview();

}
