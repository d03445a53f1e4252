// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2, not served at a version with this API): the track groups of the playing period.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
