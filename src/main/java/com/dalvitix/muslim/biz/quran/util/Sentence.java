/*
 * Holds one timed line of a lyric: its start time, its end time and its text. The start time is
 * fixed at construction, while the end time, content and index are set afterwards.
 * SentenceComparator sorts lines by their start times.
 */
package com.dalvitix.muslim.biz.quran.util;

import java.util.Comparator;

/**
 * One timed line of a lyric file: its text, from its time tag until the next line's (in ms).
 */
public class Sentence {
    private final long fromTime;
    /**
     * Zero until setToTime is called.
     */
    private long toTime;
    private String content;
    private int index;

    public Sentence(long fromTime) {
        this.fromTime = fromTime;
    }

    public long getFromTime() {
        return fromTime;
    }

    public long getToTime() {
        return toTime;
    }

    public void setToTime(long toTime) {
        this.toTime = toTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /** Orders sentences by start time. */
    public static class SentenceComparator implements Comparator<Sentence> {
        @Override
        public int compare(Sentence a, Sentence b) {
            // Long.compare gives the sign without subtracting, so a large gap between two times
            // cannot overflow an int.
            return Long.compare(a.fromTime, b.fromTime);
        }
    }
}
