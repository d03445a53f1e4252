/*
 * Callback contract that delivers a snapshot bitmap, its path and operation id.
 */
package com.zalsaza.api.transcode;

import android.graphics.Bitmap;

public interface SnapshotListener {
    public void onSnapshot(Bitmap image, String path, int opId);
}
