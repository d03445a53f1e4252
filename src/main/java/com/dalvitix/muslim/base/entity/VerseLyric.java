/*
 * Holds one verse as an ordered list of words, each with a text width and a start and end
 * position, plus a right-to-left flag. Words are appended in order with addWord. The whole verse's
 * start and end are taken from the first and last word. getContent joins the word texts with
 * single spaces, builds that string once and keeps it for later calls.
 */
package com.dalvitix.muslim.base.entity;

import java.util.LinkedList;
import java.util.List;

public class VerseLyric {

    private LinkedList<LyricWord> mLyricWords = new LinkedList<>();

    private boolean mIsRTL;

    private String mContent;

    /**
     * The no-argument constructor defaults to right-to-left text.
     */
    public VerseLyric() {
        this(true);
    }

    public VerseLyric(boolean isRTL) {
        mIsRTL = isRTL;
    }

    public void setIsRTL(boolean isRTL) {
        mIsRTL = isRTL;
    }

    /**
     * Returns -1 when there are no words, the same value an unset word position holds.
     */
    public int getStartPosition() {
        if (mLyricWords.size() > 0) {
            return mLyricWords.getFirst().startPosition;
        }

        return -1;
    }

    /**
     * Reads the last word, so this is only correct if words were added in position order.
     */
    public int getEndPosition() {
        if (mLyricWords.size() > 0) {
            return mLyricWords.getLast().endPosition;
        }

        return -1;
    }

    /**
     * Example: words "a", "b" and "c" give "a b c". With no words the result is an empty string,
     * and that empty string is kept as the content.
     */
    public String getContent() {
        if (mContent == null && mLyricWords != null) {
            StringBuilder builder = new StringBuilder();

            boolean isFirst = true;
            for (LyricWord word : mLyricWords) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    builder.append(" ");
                }

                builder.append(word.content);
            }
            mContent = builder.toString();
        }

        return mContent;
    }

    public boolean isRTL() {
        return mIsRTL;
    }

    public void addWord(LyricWord word) {
        mLyricWords.add(word);
    }

    /**
     * Returns the live list rather than a copy, so changes made through it alter this lyric.
     */
    public List<LyricWord> getWords() {
        return mLyricWords;
    }

    public boolean isEmpty() {
        if (mLyricWords == null) {
            return true;
        }

        return mLyricWords.isEmpty();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (LyricWord word : mLyricWords) {
            // One line per word, for example "a start:0 end:1".
            builder.append(String.format("%s start:%d end:%d", word.content, word.startPosition, word.endPosition));
            builder.append("\n");
        }

        return builder.toString();
    }

    /**
     * Positions start at -1, which matches what getStartPosition and getEndPosition return for an
     * empty lyric.
     */
    public static class LyricWord {
        public String content;
        public float textWidth;
        public int startPosition = -1;
        public int endPosition = -1;
    }

}
