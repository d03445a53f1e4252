/*
 * Turns a still image into an H.264 yuv420p video scaled to the given size. It builds an ffmpeg
 * command and runs it through the inherited executeCmd on a background thread. release stops that
 * thread before the base release runs.
 */
package com.yy.bi.videoeditor.util;

import android.util.Log;

import com.zalsaza.mediarecord.MediaBase;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageToVideoHelper extends MediaBase {

    private ExecutorService executorService;
    private String command;

    public ImageToVideoHelper() {
    }

    public void imageToVideo(String path, int width, int height, int lengthMills, String outputPath) {
        // Milliseconds become fractional seconds for -t, so 2500 becomes "2.5".
        String duration = String.valueOf(lengthMills / 1000f);
        String cmd = String.format(
                Locale.US,
                "ffmpeg -loop 1 -i \"%s\" -pix_fmt yuv420p -vcodec libx264 -vf 'scale=%d:%d' -t %s -y \"%s\"",
                path, width, height, duration, outputPath);
        command = cmd;
        Log.e("VeFFMpegHelper", "imageToVideo: " + cmd);
        if (executorService == null) {
            // A single lazily created single-thread executor runs the submitted commands one at a
            // time, in the order they were submitted.
            executorService = Executors.newSingleThreadExecutor();
        }
        executorService.submit(() -> runCommand(cmd));
    }

    private void runCommand(String cmd) {
        executeCmd(cmd);
    }

    public String getCommand() {
        return command;
    }

    @Override
    public void release() {
        if (executorService != null) {
            executorService.shutdownNow();
        }
        super.release();
    }
}
