// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2, not served at a version with this API): the audio renderer's listener type.
package com.google.android.exoplayer2.audio;

public interface AudioRendererEventListener {
}
