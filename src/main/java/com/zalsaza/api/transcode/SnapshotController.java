/*
 * Wraps a VideoSnapshot built from a path and frequency.
 */
package com.zalsaza.api.transcode;

import com.zalsaza.mediacodec.VideoSnapshot;

public class SnapshotController {
    public static final String TAG = "c";
    private String mSnapshotPath = "";
    private float mSnapshotFrequency = 0f;
    /**
     * Fields initialize in declaration order, so this receives "" and 0f.
     */
    VideoSnapshot snapshot = new VideoSnapshot(mSnapshotPath, mSnapshotFrequency);

}
