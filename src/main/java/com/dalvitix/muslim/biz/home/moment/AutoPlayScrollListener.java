/*
 * Starts playback of a list video once the list stops scrolling, after first forwarding every
 * scroll event to an optional delegate listener. When the scroll state becomes idle, every
 * registered AutoPlayChecker must approve. The visible children are then scanned from the top, and
 * the first MStandardVideoPlayer found by playerViewId that has its whole height on screen is
 * started through its start button. Checkers must be registered with setCheckers; while none are
 * set, nothing ever auto-plays.
 */
package com.dalvitix.muslim.biz.home.moment;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvitix.muslim.biz.home.widget.MStandardVideoPlayer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.yy.commonui.widget.BaseRecyclerView;

/**
 * when scrolling stops, plays the first fully visible video <br />
 * 滚动停止时，播放第一个完全可见的视频
 */
public class AutoPlayScrollListener extends RecyclerView.OnScrollListener {

  /**
   * A single checker returning false blocks auto-play for that idle event.
   */
  public interface AutoPlayChecker {
    boolean canAutoPlay();
  }

  private AutoPlayChecker[] checkers;

  private final BaseRecyclerView mRecyclerView;
  private final BaseQuickAdapter adapter;
  private final int playerViewId;
  private RecyclerView.OnScrollListener delegateListener;

  public AutoPlayScrollListener(BaseRecyclerView recyclerView,
                                BaseQuickAdapter adapter,
                                int playerViewId,
                                RecyclerView.OnScrollListener delegateListener) {
    this.mRecyclerView = recyclerView;
    this.adapter = adapter;
    this.playerViewId = playerViewId;
    this.delegateListener = delegateListener;
  }

  @Override
  public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    // The delegate runs before any auto-play, so it sees each state change first; a null delegate
    // is simply skipped.
    if (delegateListener != null) {
      delegateListener.onScrollStateChanged(recyclerView, newState);
    }
    if (newState == RecyclerView.SCROLL_STATE_IDLE  && allCheckersPass()) {
      playFullyVisibleVideo();
    }
  }

  /**
   * A null array fails, so auto-play stays off until setCheckers is called. An empty array passes,
   * and null entries are skipped, so an array holding only nulls also passes.
   */
  private boolean allCheckersPass() {
    if (checkers != null) {
      for (AutoPlayChecker checker : checkers) {
        if (checker != null && !checker.canAutoPlay()) {
          return false;
        }
      }
      return true;
    } else {
      return false;
    }
  }

  public void setCheckers(AutoPlayChecker... checkers) {
    this.checkers = checkers;
  }

  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    if (delegateListener != null) {
      delegateListener.onScrolled(recyclerView, dx, dy);
    }
  }

  private void playFullyVisibleVideo() {
    int firstVisiblePosition = mRecyclerView.getFirstVisiblePosition() - adapter.getHeaderLayoutCount();
    int lastVisiblePosition = mRecyclerView.getLastVisiblePosition() - adapter.getHeaderLayoutCount();
    int visibleItemCount = lastVisiblePosition - firstVisiblePosition + 1;
    for (int i = 0; i < visibleItemCount; i++) {
      // Children are taken by index from 0, so the topmost attached child is tried first.
      View childAt = mRecyclerView.getChildAt(i);
      if (childAt != null) {
        MStandardVideoPlayer player = (MStandardVideoPlayer) childAt.findViewById(playerViewId);
        if (player != null) {
          int height = player.getHeight();
          Rect rect = new Rect();
          player.getLocalVisibleRect(rect);
          // A player qualifies only when its full height is on screen and GSYVideoManager.instance().isPlaying() is
          // false.
          if (rect.top == 0 && rect.bottom == height && !GSYVideoManager.instance().isPlaying()) {
            if (player.getCurrentState() != 7) {
              player.prepareAutoPlay();
            }
            // Playback goes through the start button's click listener, so the same listener runs
            // as for a user tap; prepareAutoPlay is called beforehand only when the state is not
            // 7.
            player.getStartButton().callOnClick();
            // At most one video is started per idle event.
            return; // break
          }
        }
      }
    }
  }

}
