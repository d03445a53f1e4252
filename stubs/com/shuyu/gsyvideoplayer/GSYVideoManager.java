// Stand-in for GSYVideoPlayer (not served): the one video playing in the app, on the platform's
// MediaPlayer, with the list position and tag of the player view that started it.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoManager {
    private static final GSYVideoManager INSTANCE = new GSYVideoManager();

    private MediaPlayer mediaPlayer;
    private StandardGSYVideoPlayer current;
    private int playPosition = -22;
    private String playTag = "";

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public String getPlayTag() {
        return playTag;
    }

    public boolean isPlaying() {
        return current != null && current.getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING;
    }

    /** True when a player was in full screen in this activity and has left it. */
    public static boolean backFromWindowFull(Activity activity) {
        return StandardGSYVideoPlayer.quitFullscreen(activity);
    }

    /** Pauses the playing video. */
    public static void onPause() {
        INSTANCE.pause();
    }

    /** Stops and drops every video. */
    public static void releaseAllVideos() {
        INSTANCE.stop();
        INSTANCE.playPosition = -22;
        INSTANCE.playTag = "";
    }

    /** Stops the video and returns its player view to its cover. */
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (current != null) {
            current.setState(StandardGSYVideoPlayer.CURRENT_STATE_NORMAL);
            current = null;
        }
    }

    void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
            current.setState(StandardGSYVideoPlayer.CURRENT_STATE_PAUSE);
        }
    }

    /** Resumes the paused video of this player view. */
    public void resume(StandardGSYVideoPlayer player) {
        if (player == current && mediaPlayer != null) {
            mediaPlayer.start();
            player.setState(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING);
        }
    }

    /** Plays the player view's video in place of any other. */
    public void play(StandardGSYVideoPlayer player, String url, java.util.Map<String, String> headers,
                     int position, String tag, Surface surface) {
        stop();
        current = player;
        playPosition = position;
        playTag = tag == null ? "" : tag;
        // Each play builds a new android.media.MediaPlayer in this stub, unlike GSYVideoPlayer,
        // whose default player kernel is IjkPlayer and can be swapped.
        MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        player.setState(StandardGSYVideoPlayer.CURRENT_STATE_PREPAREING);
        mp.setOnPreparedListener(p -> {
            if (mp == mediaPlayer) {
                p.start();
                player.setState(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING);
                player.onVideoPrepared();
            }
        });
        mp.setOnCompletionListener(p -> {
            if (mp == mediaPlayer) {
                player.setState(StandardGSYVideoPlayer.CURRENT_STATE_AUTO_COMPLETE);
            }
        });
        mp.setOnErrorListener((p, what, extra) -> {
            if (mp == mediaPlayer) {
                player.setState(StandardGSYVideoPlayer.CURRENT_STATE_ERROR);
            }
            return true;
        });
        try {
            if (surface != null) {
                mp.setSurface(surface);
            }
            mp.setDataSource(player.getContext(), Uri.parse(url), headers);
            mp.prepareAsync();
        } catch (Exception e) {
            player.setState(StandardGSYVideoPlayer.CURRENT_STATE_ERROR);
        }
    }

    public void setSurface(StandardGSYVideoPlayer player, Surface surface) {
        if (player == current && mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }
}
