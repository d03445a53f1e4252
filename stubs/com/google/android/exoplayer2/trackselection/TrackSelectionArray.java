// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2, not served at a version with this API): the selected tracks of the playing period.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
