/*
 * Drives one MediaPlayer through load, prepare, play and pause, and reports each state change to a
 * PlayerListener by URI. playUri resets the player and starts an asynchronous prepare. onPrepared
 * then sets the prepared flag and starts playback, and play, pause and seekTo do nothing until
 * that flag is set. An optional ProgressTicker, created by startPositionUpdates, is started and
 * stopped together with playback to report positions. release frees the player and drops the
 * listener.
 */
package com.yy.bimodule.musiccropper.b;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import com.yy.bimodule.musiccropper.a.ProgressTicker;

import java.io.IOException;

public class MusicPlayer
        implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

    private MediaPlayer mediaPlayer;
    private String currentUri;
    private PlayerListener listener;
    private Context context;
    private boolean looping = false;
    private boolean prepared = false;
    private ProgressTicker progressTicker;

    public MusicPlayer(Context context) {
        this.context = context;
        // Failures while creating or configuring the player are only logged, so mediaPlayer may
        // stay null, which the null checks in the playback methods allow for.
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnErrorListener(this);

        } catch (Exception e) {
            Log.d("MusicPlayer", "error" + e);
        }
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void startPositionUpdates(ProgressTicker.PositionListener positionListener) {
        // Created once and reused, so a second call only swaps the listener and restarts polling.
        if (progressTicker == null) {
            progressTicker = new ProgressTicker(mediaPlayer);
        }
        progressTicker.setListener(positionListener);
        progressTicker.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.d("MusicPlayer", "onCompletion");
        // When looping is set, the same prepared source is replayed through play; otherwise the
        // listener is told the track ended.
        if (looping) {
            play();
        } else {
            if (listener != null) {
                listener.onFinished(currentUri);
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.d("MusicPlayer", "onPrepared");
        prepared = true;
        if (listener != null) {
            listener.onReady(currentUri, prepared);
        }
        play();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.d("MusicPlayer", "onPrepared.what" + what +",extra:" + extra);

        if (listener != null) {
            listener.onError(currentUri);
        }
        // Returning false tells MediaPlayer the error was not handled, so it then calls
        // onCompletion, which reports onFinished after onError.
        return false;
    }

    public void seekTo(int position){
        // Seeking is skipped before preparation, because MediaPlayer rejects seeks in its idle and
        // initialized states.
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(position);
        }
    }

    public void play() {
        // The prepared and not-playing guard keeps a second call from notifying onPlay again; the
        // ticker is restarted either way.
        if (mediaPlayer != null && prepared && !isPlaying()) {
            Log.d("MusicPlayer", "play");
            mediaPlayer.start();
            if (listener != null && prepared) {
                listener.onPlay(currentUri);
            }
        }
        if (progressTicker != null) {
            progressTicker.start();
        }
    }

    public void pause() {
        if (mediaPlayer != null && prepared && isPlaying()) {
            Log.d("MusicPlayer", "pause");
            mediaPlayer.pause();
            if (listener != null) {
                listener.onPause(currentUri);
            }
        }
        // The ticker stops even when nothing was playing, so no positions are polled while paused.
        if (progressTicker != null) {
            progressTicker.stop();
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            Log.d("MusicPlayer", "release");
            mediaPlayer.release();
            mediaPlayer = null;
        }
        listener = null;
        if (progressTicker != null) {
            progressTicker.stop();
            progressTicker.setListener(null);
        }
    }

    public boolean isPlaying() {
        boolean playing = false;
        if (mediaPlayer != null) {
            playing = mediaPlayer.isPlaying();
            Log.d("MusicPlayer", "isPlaying" + playing);
        }
        return playing;
    }

    public void playUri(String uri) {
        try {
            Log.d("MusicPlayer", "playUri" + uri);
            if (!prepared && listener != null) {
                listener.onLoading(currentUri);
            }
            // reset returns the player to its idle state, where setDataSource is accepted, and
            // clearing prepared makes play and seekTo wait for the new source.
            mediaPlayer.reset();
            prepared = false;
            mediaPlayer.setDataSource(context, Uri.parse(uri));
            // prepareAsync returns at once, and onPrepared fires later to start playback. Only
            // IOException is caught here, so other setup exceptions reach the caller.
            mediaPlayer.prepareAsync();
            currentUri = uri;
            if (listener != null) {
                listener.onReady(currentUri, prepared);
            }
            if (progressTicker != null) {
                progressTicker.start();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 音乐播放回调.
     */
    public interface PlayerListener {
        /**
         * 音乐状态改变
         */
        void onReady(String uri, boolean prepared);

        /**
         * 播放完成
         */
        void onFinished(String uri);

        /**
         * 播放失败
         */
        void onError(String uri);

        /**
         * 加载中
         */
        void onLoading(String uri);

        /**
         * 播放中
         */
        void onPlay(String uri);

        /**
         * 暂停播放
         */
        void onPause(String uri);
    }
}
