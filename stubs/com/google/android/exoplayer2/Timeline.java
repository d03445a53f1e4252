// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2, not served at a version with this API): the timeline type its listeners name.
package com.google.android.exoplayer2;

/**
 * Declares none of ExoPlayer's timeline methods.
 */
public abstract class Timeline {
}
