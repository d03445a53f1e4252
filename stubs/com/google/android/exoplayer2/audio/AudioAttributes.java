// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2, not served at a version with this API): the usage and content type of the played audio.
package com.google.android.exoplayer2.audio;

/**
 * ExoPlayer's class also carries flags with a setFlags builder step, while only usage and content
 * type exist here.
 */
public final class AudioAttributes {
    public final int usage;
    public final int contentType;

    private AudioAttributes(int usage, int contentType) {
        this.usage = usage;
        this.contentType = contentType;
    }

    public static final class Builder {
        private int usage = android.media.AudioAttributes.USAGE_MEDIA;
        private int contentType = android.media.AudioAttributes.CONTENT_TYPE_UNKNOWN;

        public Builder setUsage(int usage) {
            this.usage = usage;
            return this;
        }

        public Builder setContentType(int contentType) {
            this.contentType = contentType;
            return this;
        }

        public AudioAttributes build() {
            return new AudioAttributes(usage, contentType);
        }
    }
}
