/*
 * Immutable progress event sent to download subscribers. It carries an integer percent, the
 * finished file and a done flag. mFile is null in every event except the final one from
 * DownloadTask.
 */
package com.yy.mobile.http.download;

import java.io.File;

public class DownloadProgress {
    public final File mFile;
    public final int progress;
    public final boolean done;

    public DownloadProgress(File file, int progress, boolean isDone) {
        this.mFile = file;
        this.progress = progress;
        this.done = isDone;
    }

    @Override
    public String toString() {
        return "FileInfo { mFile = " + mFile + ", mProgress = " + progress + ", mIsDone = " + done + "}";
    }
}
