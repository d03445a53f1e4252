/*
 * Log destination that AuthCore.Logger uses in place of logcat when a sink is set.
 */
package com.yy.platform.loginlite;

public abstract interface LogSink
{
  public abstract void log(String tag, String msg);
}
