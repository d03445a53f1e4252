/*
 * Bridges a download progress callback to a VideoEditCallback: success is expected to deliver a
 * Pair of strings and reports onDone, while any error is wrapped in a VideoEditException. callback
 * must be set before either result arrives.
 */
package com.dalvitix.muslim.biz.material;

import android.util.Pair;

import com.duowan.baseapi.media.VideoEditCallback;
import com.duowan.baseapi.media.VideoEditException;
import com.dralavo.download.ProgressCallback;

class MusicLoadCallback extends ProgressCallback {
    VideoEditCallback callback;

    @Override
    public void onSuccess(Object o) {
        // The cast checks only that the object is a Pair, not the types of its elements.
        onPairLoaded((Pair<String, String>) o);
    }

    public void onPairLoaded(Pair<String, String> pair) {
        callback.onDone();
    }

    @Override
    public void handleError(Throwable e) {
        callback.onError(new VideoEditException("下载语音数据失败", e));
    }
}
