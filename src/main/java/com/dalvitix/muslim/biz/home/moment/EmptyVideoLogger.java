/*
 * Implements every h method with an empty body, so subclasses such as MomentStatisticsLogger and
 * PlayStateTracker override only the calls they react to, and the rest do nothing. Calling super
 * from an override, as MomentStatisticsLogger does in u, therefore has no effect.
 */
package com.dalvitix.muslim.biz.home.moment;

import com.shuyu.gsyvideoplayer.c.h;

/**
 * video player logger <br />
 * if you do not want to override all the methods, you can use EmptyVideoLogger
 */
public class EmptyVideoLogger implements h {
  /**
   * Arguments are ignored, including a null tag or a null objects array, and no method keeps
   * state, so one instance can be shared by any number of players.
   */
  @Override
  public void q(String tag, Object... objects) {
  }

  @Override
  public void r(String tag, Object... objects) {
  }

  @Override
  public void s(String tag, Object... objects) {
  }

  @Override
  public void t(String tag, Object... objects) {
  }

  @Override
  public void u(String tag, Object... objects) {
  }

  @Override
  public void x(String tag, Object... objects) {
  }

  @Override
  public void y(String tag, Object... objects) {
  }

  @Override
  public void z(String tag, Object... objects) {
  }

  @Override
  public void A(String tag, Object... objects) {
  }

  @Override
  public void B(String tag, Object... objects) {
  }

  @Override
  public void C(String tag, Object... objects) {
  }

  @Override
  public void D(String tag, Object... objects) {
  }

  @Override
  public void E(String tag, Object... objects) {
  }

  @Override
  public void F(String tag, Object... objects) {
  }

  @Override
  public void p(String tag, Object... objects) {
  }

  @Override
  public void o(String tag, Object... objects) {
  }

  @Override
  public void G(String tag, Object... objects) {
  }

  @Override
  public void H(String tag, Object... objects) {
  }

  @Override
  public void I(String tag, Object... objects) {
  }

  @Override
  public void J(String tag, Object... objects) {
  }

  @Override
  public void K(String tag, Object... objects) {
  }

  @Override
  public void L(String tag, Object... objects) {
  }
}
