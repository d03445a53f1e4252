/*
 * Opens the video with MediaMetadataRetriever and asks for the frame at time 0. It returns null
 * and logs a warning when setDataSource or the frame read throws, and it always releases the
 * retriever in finally.
 */
package com.yy.bi.videoeditor.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Log;

/**
 * Reads a still frame of a video for a thumbnail.
 */
public class VideoFrameUtils {

    /** The first frame, or null when the file cannot be read as a video. */
    public static Bitmap extractFrame(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            return retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            Log.w("VideoFrameUtils", "no frame from " + videoPath, e);
            return null;
        } finally {
            try {
                // A failing release is swallowed so it cannot replace the frame already being
                // returned.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
