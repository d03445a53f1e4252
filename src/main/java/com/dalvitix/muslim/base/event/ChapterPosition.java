/*
 * Holds one chapter's total with its downloaded and failed counts; all four ints are stored
 * without range checks, so argument order at call sites matters.
 */
package com.dalvitix.muslim.base.event;

public class ChapterPosition {

    public final int chapterId;
    public final int total;
    public final int downloadedCount;
    public final int failedCount;

    public ChapterPosition(int chapterId, int total, int downloadedCount, int failedCount) {
        this.chapterId = chapterId;
        this.total = total;
        this.downloadedCount = downloadedCount;
        this.failedCount = failedCount;
    }
}
