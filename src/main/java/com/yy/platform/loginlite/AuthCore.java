/*
 * Holds the login module's shared static state: a single-thread scheduled executor, an instance
 * slot, a handler, the log tag and the native GetOtp entry. Logger sends each message through one
 * synchronized method to the installed LogSink or to logcat.
 */
package com.yy.platform.loginlite;

import android.os.Handler;
import android.util.Log;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class AuthCore implements AuthProvider {
  protected static ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
  private static AuthCore instance = null;
  protected static Logger logger;
  public static String TAG = "YYSDK_NETAuth";
  private static Handler handler;

  /**
   * Native method: its library must be loaded before the call, or Java throws
   * UnsatisfiedLinkError.
   */
  protected static native byte[] GetOtp(long appId, long uid, byte[] key, byte[] session, byte[] initBuf, byte[] code, byte[] device);

  protected static class Logger {
    private static LogSink sink;

    // Writes to the installed sink, or to logcat when none is set.
    public static synchronized void info(String tag, String msg) {
      // The check runs under the Logger class lock, so logging threads run this check and write
      // one at a time.
      if (sink != null)
        sink.log(tag, msg);
      else
        Log.i(tag, msg);
    }
  }
}
