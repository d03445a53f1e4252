/*
 * An immutable snapshot of a track's id, playback position and duration.
 */
package com.dalvitix.muslim.player;

public class PlayProgress {
    public final long musicId;
    public final long position;
    public final long duration;

    public PlayProgress(long musicId, long position, long duration) {
        this.musicId = musicId;
        this.position = position;
        this.duration = duration;
    }
}
