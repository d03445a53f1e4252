/*
 * Immutable pair of a progress amount and its total, with no check that progress stays within
 * total.
 */
package com.yy.mobile.http;

public class ProgressInfo {
    private long progress;
    private long total;

    public ProgressInfo(long progress, long total) {
        this.progress = progress;
        this.total = total;
    }

    public long getProgress() {
        return this.progress;
    }

    public long getTotal() {
        return this.total;
    }

    @Override
    public String toString() {
        return "ProgressInfo{progress=" + this.progress + ", total=" + this.total + '}';
    }
}
