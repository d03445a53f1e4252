package com.duowan.basesdk.util;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.yy.mobile.util.log.LogFacade;

import java.lang.ref.WeakReference;

/**
 * Schdule a countdown until a time in the future, with
 * regular notifications on intervals along the way.  
 * <p/>
 * 倒计时器, 时间到时触发回调（onFinish）， 在倒计时的过程中按间隔触发回调（onTick）
 */
public abstract class CountDownTimer {

    /**
     * The interval in millis that the user receives callbacks
     */
    long countDownInterval;

    /**
     * The elapsed realtime in millis at which the countdown stops
     */
    long stopTimeMillis;

    /**
     * The number of ticks delivered so far
     */
    long currentTick;

    public CountDownTimer() {
    }

    /**
     * Callback fired on regular interval.
     *
     * @param ticks The number of ticks since counting start
     */
    public abstract void onTick(long ticks);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();

    /**
     * Handles message 1 (tick) and message 2 (finish) for one timer.
     */
    private static final class CountDownHandler extends Handler {

       /**
        * Weak reference, so pending messages do not keep a dropped timer alive; once cleared,
        * every message does nothing.
        */
       WeakReference<CountDownTimer> timerRef;

        private CountDownHandler() {
        }

        // what 1: tick, what 2: finish
        @Override
        public void handleMessage(Message msg) {
            if (timerRef.get() == null) {
                return;
            }

            // Locks on the timer itself, so onTick and onFinish run while holding its monitor.
            synchronized (timerRef.get()) {
                switch (msg.what) {
                    case 1:
                        if (timerRef.get() == null) {
                            break;
                        }
                        long startTime = SystemClock.elapsedRealtime();
                        // Uses elapsedRealtime, which keeps counting through deep sleep.
                        long millisLeft = timerRef.get().stopTimeMillis - startTime;
                        // onTick gets the count before the increment.
                        timerRef.get().onTick(timerRef.get().currentTick);
                        timerRef.get().currentTick++;
                        // With interval 1000: 2500 ms left schedules another tick after 1000 ms;
                        // 400 ms left schedules finish after 400 ms.
                        if (millisLeft > timerRef.get().countDownInterval) {
                            Message nextMsg = obtainMessage(1);
                            sendMessageDelayed(nextMsg, timerRef.get().countDownInterval);
                        } else {
                            Message nextMsg = obtainMessage(2);
                            sendMessageDelayed(nextMsg, millisLeft);
                        }
                        break;
                    case 2:
                        if (timerRef.get() == null) {
                            break;
                        }
                        // Set to -1 before onFinish, so onFinish already sees -1.
                        timerRef.get().currentTick = -1;
                        timerRef.get().onFinish();
                        break;
                    default:
                        LogFacade.debug("CountDownTimer", "unknow msg:" + msg.what);
                }

            }
        }

    }
}
