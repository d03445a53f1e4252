/*
 * Plays one short sound at a time, from a Uri or a raw resource, through a single static
 * MediaPlayer. Each start first stops and releases the previous player. Completion and error
 * release it too, so the field is null again once a sound ends.
 */
package com.dalvitix.muslim.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

public class SoundPlayer {

  private static SoundPlayer instance = new SoundPlayer();

  private MediaPlayer mediaPlayer;

  private SoundPlayer() {
  }

  public static void play(Context context, Uri path) {
    startPlayback(context, path, -1);
  }

  public static void playResource(Context context, int resId) {
    startPlayback(context, null, resId);
  }

  /**
   * A null Uri together with a resId of zero or less plays nothing, though the current sound is
   * still stopped. A non-null Uri takes precedence over resId.
   */
  private static void startPlayback(Context context, Uri resPath, int resId) {
    stop();
    if (resPath == null && resId <= 0) {
      return;
    }
    try {
      if (resPath != null) {
        instance.mediaPlayer = MediaPlayer.create(context, resPath);
      } else {
        instance.mediaPlayer = MediaPlayer.create(context, resId);
      }
      instance.mediaPlayer.setOnCompletionListener(SoundPlayer::onPlaybackCompleted);
      instance.mediaPlayer.setOnErrorListener(SoundPlayer::onPlaybackError);
      instance.mediaPlayer.start();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private static void onPlaybackCompleted(MediaPlayer mp) {
    stop();
  }

  /**
   * Returning false lets MediaPlayer also call the completion listener, and stop then finds the
   * field already null.
   */
  private static boolean onPlaybackError(MediaPlayer mp, int what, int extra) {
    stop();
    return false;
  }

  public static void stop() {
    try {
      if (instance.mediaPlayer != null) {
        if (instance.mediaPlayer.isPlaying()) {
          instance.mediaPlayer.stop();
        }
        instance.mediaPlayer.release();
        instance.mediaPlayer = null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
