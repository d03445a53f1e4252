package com.duowan.baseapi.media;

/**
 * Reports only failure or cancellation; there is no success method.
 */
public interface VideoEditCallback {
    void onError(VideoEditException e);
    void onCancel();
}
