/*
 * Quran playback state: position by chapter and verse, the verse count, and word-timed lyrics for
 * the original and transliterated text.
 */
package com.dalvitix.muslim.base.entity;

public class QuranAudioPlayInfo extends AudioPlayInfo {

    public int chapterId;

    public int verseId;

    public int verseCount;

    public VerseLyric originalLyric;

    public VerseLyric transliterationLyric;

}
