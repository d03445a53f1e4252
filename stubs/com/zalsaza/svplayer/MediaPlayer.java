package com.zalsaza.svplayer;

/**
 * Stand-in for the media SDK's preview player (the SDK is not available): the platform's
 * android.media.MediaPlayer, with the SDK's error callback type.
 */
public class MediaPlayer extends android.media.MediaPlayer {

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }
}
