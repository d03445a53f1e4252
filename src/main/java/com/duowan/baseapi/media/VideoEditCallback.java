package com.duowan.baseapi.media;

/**
 * Reports that the work is done, or its failure.
 */
public interface VideoEditCallback {
    void onError(VideoEditException e);
    void onDone();
}
