/*
 * Carries one crop request from the caller to MusicCropActivity: the input and output paths, the
 * target duration, a cover image URL and a display name. It is Serializable so it can travel as an
 * Intent extra. The nested Builder collects the values through chained setters, and open() copies
 * them into a new CropConfig and starts the crop screen with the stored request code.
 */
package com.yy.bimodule.musiccropper;

import android.app.Activity;
import android.support.v4.app.Fragment;

import java.io.Serializable;

public class CropConfig implements Serializable {
    private String inputPath;
    private String outputPath;
    private long outputDurationMs;
    private String imageUrl;
    private String name;

    /**
     * Private, so a CropConfig is only made by Builder.open(), which copies every field once;
     * later Builder changes do not reach an already opened config.
     */
    private CropConfig(Builder builder) {
        inputPath = builder.inputPath;
        outputPath = builder.outputPath;
        outputDurationMs = builder.outputDurationMs;
        imageUrl = builder.imageUrl;
        name = builder.name;
    }

    public String getInputPath() {
        return inputPath;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public long getOutputDurationMs() {
        return outputDurationMs;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public static class Builder {
        Activity activity;
        Fragment fragment;

        // Default request code used when starting the crop screen
        private int requestCode = 7578;

        private String inputPath;
        private String outputPath;
        private long outputDurationMs;
        private String imageUrl;
        private String name;

        /**
         * Package-private; outside callers reach it through MusicCrop.newBuilder, which fills only
         * the fragment.
         */
        Builder(Fragment fragment) {
            this.fragment = fragment;
        }

        /**
         * The activity is used if set, otherwise the fragment; if both are null nothing starts.
         * Each call builds a fresh CropConfig, so calling it twice launches two screens.
         */
        public void open() {
            if (activity != null) {
                MusicCropActivity.start(activity, new CropConfig(this), requestCode);
            } else if (fragment != null) {
                MusicCropActivity.start(fragment, new CropConfig(this), requestCode);
            }
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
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

        /**
         * Values under 500 let the user choose any span. At 500 or more, the activity locks the
         * selection to this length, capped at the audio's length.
         */
        public Builder setOutputDurationMs(long outputDurationMs) {
            this.outputDurationMs = outputDurationMs;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }
    }

}
