/*
 * Fills the fragment's annotated view fields from the inflated layout and routes the four
 * control-bar buttons to onMusicControlClick. The constructor looks up each view by id and keeps
 * each clickable view so unbind can remove its listener. unbind clears every bound field and
 * listener and then target, so it can run only once.
 */
package com.dalvitix.muslim.biz.home.music;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvitix.muslim.R;
import com.dalvitix.muslim.player.widget.AudioProgressView;

public class MusicListFragment_ViewBinding<T extends MusicListFragment> implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as released.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View playNextView;

  private View playPreviousView;

  private View playView;

  private View downloadView;

  @UiThread
  public MusicListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one step; the description string goes into the
    // exception when the view is missing or has another type, so a bad layout fails here at
    // binding time.
    target.mContentRefreshLayout = Utils.findRequiredViewAsType(source, R.id.home_music_refresh_srl, "field 'mContentRefreshLayout'", SwipeRefreshLayout.class);
    target.mContentRecyclerView = Utils.findRequiredViewAsType(source, R.id.home_music_rv, "field 'mContentRecyclerView'", RecyclerView.class);
    target.mMusicControlTitleTv = Utils.findRequiredViewAsType(source, R.id.music_control_title_tv, "field 'mMusicControlTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.music_control_play_previous_iv, "field 'mMusicControlPlayPreviousIv' and method 'onMusicControlClick'");
    target.mMusicControlPlayPreviousIv = Utils.castView(view, R.id.music_control_play_previous_iv, "field 'mMusicControlPlayPreviousIv'", ImageView.class);
    playPreviousView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMusicControlClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_control_play_iv, "field 'mMusicControlPlayIv' and method 'onMusicControlClick'");
    target.mMusicControlPlayIv = Utils.castView(view, R.id.music_control_play_iv, "field 'mMusicControlPlayIv'", ImageView.class);
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMusicControlClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_control_play_next_iv, "field 'mMusicControlPlayNextIv' and method 'onMusicControlClick'");
    target.mMusicControlPlayNextIv = Utils.castView(view, R.id.music_control_play_next_iv, "field 'mMusicControlPlayNextIv'", ImageView.class);
    playNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMusicControlClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_control_download_iv, "field 'mMusicControlDownloadIv' and method 'onMusicControlClick'");
    target.mMusicControlDownloadIv = Utils.castView(view, R.id.music_control_download_iv, "field 'mMusicControlDownloadIv'", ImageView.class);
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMusicControlClick(v);
      }
    });
    target.mAudioProgressView = Utils.findRequiredViewAsType(source, R.id.play_progress_apv, "field 'mAudioProgressView'", AudioProgressView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mContentRefreshLayout = null;
    target.mContentRecyclerView = null;
    target.mMusicControlTitleTv = null;
    target.mMusicControlPlayPreviousIv = null;
    target.mMusicControlPlayIv = null;
    target.mMusicControlPlayNextIv = null;
    target.mMusicControlDownloadIv = null;
    target.mAudioProgressView = null;

    // Removing the listeners stops the kept views from holding the fragment through the listener
    // instances.
    playPreviousView.setOnClickListener(null);
    playPreviousView = null;
    playView.setOnClickListener(null);
    playView = null;
    playNextView.setOnClickListener(null);
    playNextView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;

    this.target = null;
  }
}
