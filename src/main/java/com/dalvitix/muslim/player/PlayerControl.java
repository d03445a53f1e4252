package com.dalvitix.muslim.player;

import android.util.Pair;

/**
 * Playback control addressed by int index ranges, returned by getIndexRange as a pair.
 */
public interface PlayerControl {

    boolean isPlaying();

    boolean setRange(int start, int end, boolean force);

    boolean pause();

    boolean playNext();

    boolean playPrevious();

    Pair<Integer, Integer> getIndexRange();

    VersePosition getQueue();
}
