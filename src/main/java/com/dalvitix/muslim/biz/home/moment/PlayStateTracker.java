/*
 * Records whether q or x has been called, or played was set directly, and uses that flag as an
 * AutoPlayScrollListener.AutoPlayChecker, so one instance can serve both as a player callback
 * target and as an auto-play condition.
 */
package com.dalvitix.muslim.biz.home.moment;

import com.yy.commonutil.util.network.NetworkUtil;

/**
 * mark if video played by user or not.
 */
public class PlayStateTracker extends EmptyVideoLogger implements AutoPlayScrollListener.AutoPlayChecker {

  private boolean played = false;

  public boolean isPlayed() {
    return played;
  }

  public void setPlayed(boolean played) {
    this.played = played;
  }

  @Override
  public void q(String tag, Object... objects) {
    // Nothing in this class resets the flag; only setPlayed(false) clears it.
    played = true;
  }

  @Override
  public void x(String tag, Object... objects) {
    played = true;
  }

  /**
   * 用户点击过播放按钮 && 网络类型为 1 或 -1
   * @return true: 可以自动播放
   */
  @Override
  public boolean canAutoPlay() {
    return isPlayed() && (NetworkUtil.getNetworkType() == 1 || NetworkUtil.getNetworkType() == -1);
  }
}
