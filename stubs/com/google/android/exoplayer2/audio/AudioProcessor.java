// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2, not served at a version with this API): an audio processor, as renderers are given them.
package com.google.android.exoplayer2.audio;

/**
 * Declares none of ExoPlayer's processor methods.
 */
public interface AudioProcessor {
}
