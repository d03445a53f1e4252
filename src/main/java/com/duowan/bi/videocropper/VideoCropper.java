/*
 * Turns trim, crop and scale requests into ffmpeg command lines and runs them through the
 * inherited executeCmd on one background thread. Each public method formats its command, logs it,
 * creates the single-thread executor on first use and submits the command. Jobs therefore run one
 * at a time in submission order, and the methods return before the work is done. release stops
 * that executor before releasing the base.
 */
package com.duowan.bi.videocropper;

import android.graphics.Rect;
import android.util.Log;

import com.zalsaza.mediarecord.MediaBase;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoCropper extends MediaBase {

    private ExecutorService executorService;

    /**
     * 剪切、缩放、裁切
     */
    public void cropVideo(String srcPath, int start, int duration, Rect viewRect, int outWidth, int outHeight, int outBitrate, String dstPath) {
        // Locale.US keeps the numbers in ASCII digits, and start and duration are whole seconds
        // for -ss and -t. The crop filter takes width:height:left:top, so Rect(100, 200, 500, 600)
        // gives crop=400:400:100:200 before scaling to outWidth by outHeight.
        final String cmd = String.format(Locale.US,
                "ffmpeg -i \"%s\" -ss %d -t %d -vf \"crop=%d:%d:%d:%d,scale=w=%d:h=%d\" -r 30 -b:v %d -strict 2 -y \"%s\"",
                srcPath, start, duration, viewRect.width(), viewRect.height(), viewRect.left, viewRect.top, outWidth, outHeight, outBitrate, dstPath);
        Log.e("MyVideoCropper", "crop: " + cmd);
        if (executorService == null) {
            executorService = Executors.newSingleThreadExecutor();
        }
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                executeCmd(cmd);
            }
        });
    }

    /**
     * 缩放、裁切
     */
    public void cropScaled(String srcPath, Rect viewRect, int outWidth, int outHeight, int outBitrate, String dstPath) {
        final String cmd = String.format(Locale.US,
                "ffmpeg -i \"%s\" -vf \"crop=%d:%d:%d:%d,scale=w=%d:h=%d\" -r 30 -b:v %d -strict 2 -y \"%s\"",
                srcPath, viewRect.width(), viewRect.height(), viewRect.left, viewRect.top, outWidth, outHeight, outBitrate, dstPath);
        Log.e("MyVideoCropper", "crop: " + cmd);
        if (executorService == null) {
            executorService = Executors.newSingleThreadExecutor();
        }
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                executeCmd(cmd);
            }
        });
    }

    /**
     * 视频裁剪
     */
    public void trimVideo(String srcPath, int start, int duration, int outBitrate, String dstPath) {
        // This uses the same 30 fps, bitrate and overwrite options with no filter, so only the
        // time range changes.
        final String cmd = String.format(Locale.US,
                "ffmpeg -i \"%s\" -ss %d -t %d -r 30 -b:v %d -strict 2 -y \"%s\"",
                srcPath, start, duration, outBitrate, dstPath);
        Log.e("MyVideoCropper", "crop: " + cmd);
        if (executorService == null) {
            executorService = Executors.newSingleThreadExecutor();
        }
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                executeCmd(cmd);
            }
        });
    }

    @Override
    public void release() {
        if (executorService != null) {
            // shutdownNow interrupts the running job and drops queued ones. The field stays set,
            // so a later submit on it is rejected.
            executorService.shutdownNow();
        }
        super.release();
    }
}
