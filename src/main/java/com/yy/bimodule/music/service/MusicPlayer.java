/*
 * Wraps one Android MediaPlayer for music-stream playback and reports its lifecycle to a single
 * PlayerListener. prepareUri resets the player and starts asynchronous loading, and onPrepared
 * then marks it ready and starts it, so loading a track also starts it. play and pause act only
 * once the player is prepared and only when the current playing state lets them. The current uri,
 * the prepared flag and the looping flag are shared between these control methods and the
 * MediaPlayer callbacks, and release ends the player so that later calls fall through their null
 * checks.
 */
package com.yy.bimodule.music.service;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;

/**
 * 音乐播放
 *
 */

public class MusicPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener{

    private MediaPlayer mediaPlayer;
    private PlayerListener listener;
    private boolean looping = false;
    /**
     * Set only in onPrepared and cleared in prepareUri; play and pause check it because
     * MediaPlayer start and pause need a prepared player.
     */
    private boolean prepared = false;
    private String uri;
    private Context context;

    public MusicPlayer(Context context) {
        this.context = context;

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

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.d("MusicPlayer", "onCompletion");
        // When looping, the track restarts instead of being reported as complete; setLooping also
        // sets the MediaPlayer's own looping flag.
        if (looping) {
            play();
        } else {
            if (listener != null) {
                listener.onCompletion2(uri);
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.d("MusicPlayer", "onPrepared");
        prepared = true;
        if (listener != null) {
            listener.onStateChanged(uri, prepared);
        }
        // Starting here makes every prepareUri play on its own once loading finishes.
        play();

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.d("MusicPlayer", "onPrepared.what" + what + ",extra:" + extra);
        if (listener != null) {
            listener.onError2(uri);
        }

        // Returning false tells MediaPlayer the error was not handled, so it goes on to call
        // onCompletion as well.
        return false;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    public void play() {
        // The isPlaying check makes repeated play calls no-ops, so onStarted fires once per real
        // start.
        if (mediaPlayer != null && prepared && !isPlaying()) {

            Log.d("MusicPlayer", "play");
            mediaPlayer.start();

            if (listener != null && prepared) {
                listener.onStarted(uri);
            }
        }
    }

    public void pause() {
        if (mediaPlayer != null && prepared && isPlaying()) {
            Log.d("MusicPlayer", "pause");
            mediaPlayer.pause();

            if (listener != null) {
                listener.onPaused(uri);
            }
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            Log.d("MusicPlayer", "stop");
            mediaPlayer.stop();
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            Log.d("MusicPlayer", "release");
            mediaPlayer.release();
            // Null marks the player as released, and every method checks it; clearing the listener
            // below also stops all further callbacks.
            mediaPlayer = null;

        }
        listener = null;
    }

    public boolean isPlaying() {
        boolean isPlaying = false;
        if (mediaPlayer != null) {
            isPlaying = mediaPlayer.isPlaying();
            Log.d("MusicPlayer", "isPlaying" + isPlaying);
        }
        return isPlaying;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void prepareUri(String uri) {

        try {
            Log.d("MusicPlayer", "playUri" + uri);

            // The previous uri is reported through onReset only if its preparation never finished,
            // that is, when a load is replaced partway through.
            if (!prepared && listener != null) {
                listener.onReset(this.uri);
            }
            // reset returns the MediaPlayer to its idle state, so setDataSource is allowed
            // whatever state the previous track left it in. Only IOException is caught here, and
            // any other exception reaches the caller.
            mediaPlayer.reset();
            prepared = false;
            mediaPlayer.setDataSource(context, Uri.parse(uri));
            mediaPlayer.prepareAsync();
            // Stored once prepareAsync is issued. If setDataSource throws IOException, the catch
            // below clears it (nothing is loaded) and reports the failed uri through onError2.
            this.uri = uri;
            if (listener != null) {
                // Reported with prepared still false, which announces that loading has begun.
                listener.onStateChanged(uri, prepared);
            }
        } catch (IOException e) {
            e.printStackTrace();
            this.uri = null;
            if (listener != null) {
                listener.onError2(uri);
            }
        }

    }

    public String getUri() {
        return uri;
    }

    public interface PlayerListener {

        public void onStateChanged(String uri, boolean prepared);
        public void onCompletion2(String uri);
        public void onError2(String url);
        public void onReset(String uri);
        public void onStarted(String uri);
        public void onPaused(String uri);
    }
}
