/*
 * Polls a MediaPlayer once a second on the main thread and reports its position to a listener
 * while it is playing.
 */
package com.yy.bimodule.musiccropper.a;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

public class ProgressTicker implements Runnable {

    private PositionListener listener;
    private MediaPlayer mediaPlayer;
    //此处线程复用,路由到主线程回调
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public ProgressTicker(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
        mediaPlayer.getCurrentPosition();
    }

    public void setListener(PositionListener listener) {
        this.listener = listener;
    }

    /**
     * Pending posts are removed first, so repeated start calls keep a single polling loop instead
     * of stacking several.
     */
    public void start() {
        mHandler.removeCallbacks(this);
        mHandler.post(this);
    }

    public void stop() {
        mHandler.removeCallbacks(this);
    }

    @Override
    public void run() {
        if (listener != null && mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                listener.onPosition(mediaPlayer, mediaPlayer.getCurrentPosition());
            }
        }
        // Reposted whether or not a position was reported, so polling continues, even while
        // paused, until stop removes it.
        mHandler.postDelayed(this, 1000);
    }

    public interface PositionListener {
        void onPosition(MediaPlayer mediaPlayer, int position);
    }
}
