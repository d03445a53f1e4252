// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2, not served at a version with this API): the video renderer's listener type.
package com.google.android.exoplayer2.video;

public interface VideoRendererEventListener {
}
