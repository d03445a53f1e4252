package com.dalvitix.muslim.base.event;

/**
 * Four int fields set in argument order; swapped arguments still compile, so keep call sites in
 * this order.
 */
public class ChapterPosition {

    public final int chapterId;
    public final int total;
    public final int position;
    public final int count;

    public ChapterPosition(int chapterId, int total, int position, int count) {
        this.chapterId = chapterId;
        this.total = total;
        this.position = position;
        this.count = count;
    }
}
