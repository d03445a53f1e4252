// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2, not served at a version with this API): a media source, with the period id its listeners get.
package com.google.android.exoplayer2.source;

public interface MediaSource {
    Object getTag();

    final class MediaPeriodId {
        public final long windowSequenceNumber;

        public MediaPeriodId(long windowSequenceNumber) {
            this.windowSequenceNumber = windowSequenceNumber;
        }
    }
}
