// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2, not served at a version with this API): the default track selector (the platform player selects tracks itself).
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
}
