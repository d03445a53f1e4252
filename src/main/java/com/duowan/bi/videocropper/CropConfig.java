/*
 * Carries crop settings from a fragment into the crop screen as a Serializable extra. Values go
 * into a Builder, whose package-private constructor limits creation to com.duowan.bi.videocropper.
 * open() copies the builder into an immutable CropConfig, so setter calls made later affect only
 * later opens. Fields never set stay 0 or null.
 */
package com.duowan.bi.videocropper;

import android.content.Intent;
import android.support.v4.app.Fragment;

import java.io.Serializable;

/**
 * What to crop out of a video: the source and target files, the length to keep, the source size
 * and its type, and where the cut starts. open() hands it to the crop screen as the "CONFIG"
 * extra, started for a result from the fragment.
 */
public class CropConfig implements Serializable {
    /** The crop screen, started by class name. */
    public static final String CROP_ACTIVITY = "com.duowan.bi.videocropper.VideoCropActivity";

    private final int type;
    private final String inputPath;
    private final String outputPath;
    /**
     * Length to keep, in milliseconds. VideoCropActivity divides it by 1000 and keeps the whole
     * video when it is 0 or longer than the video.
     */
    private final long duration;
    private final int width;
    private final int height;
    /**
     * Start of the cut in whole seconds. VideoCropActivity.setStart clamps it so the kept range
     * fits inside the video.
     */
    private final int startTime;

    private CropConfig(Builder builder) {
        type = builder.type;
        inputPath = builder.inputPath;
        outputPath = builder.outputPath;
        duration = builder.duration;
        width = builder.width;
        height = builder.height;
        startTime = builder.startTime;
    }

    public int getType() {
        return type;
    }

    public String getInputPath() {
        return inputPath;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public long getDuration() {
        return duration;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getStartTime() {
        return startTime;
    }

    public static class Builder {
        /**
         * Gives both the context for the intent and the startActivityForResult call, so the answer
         * returns to this fragment's onActivityResult.
         */
        private final Fragment fragment;
        /**
         * Not copied into CropConfig. It defaults to 0 and only tags the result request.
         */
        private int requestCode;
        private int type;
        private String inputPath;
        private String outputPath;
        private long duration;
        private int width;
        private int height;
        private int startTime;

        Builder(Fragment fragment) {
            this.fragment = fragment;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setInputPath(String inputPath) {
            this.inputPath = inputPath;
            return this;
        }

        public Builder setOutputPath(String outputPath) {
            this.outputPath = outputPath;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setStartTime(int startTime) {
            this.startTime = startTime;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public void open() {
            // requireContext throws IllegalStateException when the fragment is not attached, so
            // open() must run while it is.
            Intent intent = new Intent().setClassName(fragment.requireContext(), CROP_ACTIVITY);
            // The constructor copies each field, so the extra is a fixed snapshot. Neither the
            // Builder nor its fragment gets serialized.
            intent.putExtra("CONFIG", new CropConfig(this));
            fragment.startActivityForResult(intent, requestCode);
        }
    }
}
