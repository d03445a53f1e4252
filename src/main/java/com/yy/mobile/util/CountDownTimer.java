/*
 * Runs a repeating countdown through a message handler: message 1 reports a tick and schedules the
 * next message, and message 2 ends the countdown. The handler holds the timer only weakly and does
 * nothing once the timer is gone. It locks on the timer while it updates tickCount and calls
 * onTick or onFinish.
 */
package com.yy.mobile.util;

import android.os.Message;
import android.os.SystemClock;

import java.lang.ref.WeakReference;

public abstract class CountDownTimer
{
  long intervalMs;
  long stopTimeMs;
  long tickCount;

  public abstract void onFinish();

  public abstract void onTick(long paramLong);

  private static final class TickHandler extends SafeDispatchHandler
  {
    WeakReference<CountDownTimer> timerRef;

    public void handleMessage(Message paramMessage)
    {
      if (this.timerRef.get() == null)
        return;
      synchronized (this.timerRef.get())
      {
        switch (paramMessage.what)
        {
        default:
          return;
        case 1:
          if (this.timerRef.get() == null)
            return;
          long l1 = SystemClock.elapsedRealtime();
          long l2 = this.timerRef.get().stopTimeMs - l1;
          this.timerRef.get().onTick(this.timerRef.get().tickCount);
          CountDownTimer localCountDownTimer2 = this.timerRef.get();
          long l3 = 1L + this.timerRef.get().tickCount;
          localCountDownTimer2.tickCount = l3;
          // With intervalMs 1000 and 2500 ms left, ticks fire now and after 1000 ms; at about 500
          // ms left, the finish message is posted with that remaining delay instead of another
          // tick.
          if (l2 > this.timerRef.get().intervalMs)
          {
            Message localMessage2 = obtainMessage(1);
            sendMessageDelayed(localMessage2, this.timerRef.get().intervalMs);
          }
          while (l2 <= this.timerRef.get().intervalMs)
          {
            Message localMessage1 = obtainMessage(2);
            sendMessageDelayed(localMessage1, l2);
            return;
          }
          return;
        case 2:
        }
        if (this.timerRef.get() == null)
          return;
        CountDownTimer localCountDownTimer1 = this.timerRef.get();
        // Setting tickCount to -1 before onFinish marks the countdown as done.
        localCountDownTimer1.tickCount = -1L;
        this.timerRef.get().onFinish();
      }
    }
  }
}
