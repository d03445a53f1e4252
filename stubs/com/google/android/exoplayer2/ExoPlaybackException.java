// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2, not served at a version with this API): an error the player reports; it wraps the platform player's failure.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    /**
     * ExoPlayer's constructor is private and also records an error type, while this one keeps only
     * the cause.
     */
    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
