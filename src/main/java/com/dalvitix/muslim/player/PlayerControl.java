package com.dalvitix.muslim.player;

import android.util.Pair;

/**
 * Playback control addressed by chapter and verse, returned by getCurrentVerse as a pair.
 */
public interface PlayerControl {

    boolean isPlaying();

    boolean playVerse(int chapterId, int verseId, boolean reload);

    boolean pause();

    boolean playNext();

    boolean playPrevious();

    Pair<Integer, Integer> getCurrentVerse();

    VersePosition getPosition();
}
