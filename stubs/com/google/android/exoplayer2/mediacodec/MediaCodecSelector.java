// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2, not served at a version with this API): the codec selector, with its default.
package com.google.android.exoplayer2.mediacodec;

public interface MediaCodecSelector {
    MediaCodecSelector DEFAULT = new MediaCodecSelector() {
    };
}
