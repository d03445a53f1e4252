/*
 * Emits fake progress values from startValue toward endValue to a listener, one step per interval,
 * on a dedicated HandlerThread. configure sets the range and derives the interval. start lazily
 * creates the thread and posts a runnable that reposts itself. stop clears the running flag so the
 * loop ends at its next check, and release quits the thread. The listener is called on that
 * background thread, not on the caller's.
 */
package com.duowan.bi.videocropper.metadata;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 模拟进度
 */
public class ProgressSimulator {

    private Handler handler;
    private HandlerThread handlerThread;

    private int startValue;
    private int endValue;
    private int stepValue;
    private int intervalMs;

    /**
     * Zero-length array used only as a monitor around configure's field writes and the listener
     * call.
     */
    private final byte[] lock = new byte[0];
    private volatile boolean running;
    private int currentProgress;
    private ProgressListener listener;

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                // The sleep runs on the handler thread, so each tick blocks it for intervalMs;
                // running is checked after the sleep so a stop during it suppresses the next
                // report.
                Thread.sleep(intervalMs);
                if (!running) {
                    return;
                }
                currentProgress += stepValue;
                // Clamps the last step: from 0 toward 100 with step 30 the values are 30, 60, 90,
                // then 100 instead of 120.
                if (currentProgress >= endValue) {
                    currentProgress = endValue;
                }
                synchronized (lock) {
                    if (listener != null) {
                        listener.onProgress(currentProgress, startValue, endValue);
                    }
                }
                // Reposting only while below endValue means endValue is reported once and the loop
                // then ends.
                if (currentProgress < endValue && running) {
                    handler.post(runnable);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 设置模拟进度个参数
     */
    public void configure(int startValue, int endValue, int stepValue, int totalDurationMs) {
        synchronized (lock) {
            this.startValue = startValue;
            this.endValue = endValue;
            this.stepValue = stepValue;
            this.currentProgress = startValue;
            // Integer division per step of progress. For example, 0 to 100 in steps of 1 over 5000
            // ms gives 50 ms per tick. When endValue equals startValue this throws ArithmeticException.
            this.intervalMs = totalDurationMs * stepValue / (endValue - startValue);
        }
    }

    /**
     * 设置进度变化监听器.
     */
    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    /**
     * 开始模拟进度.
     */
    public void start() {
        if (handler == null) {
            handlerThread = new HandlerThread("FakeProgressTask");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
        // Drops any tick still queued before posting a new one; currentProgress is not reset here,
        // so a restart continues from where it stopped unless configure is called again.
        handler.removeCallbacks(runnable);
        running = true;
        handler.post(runnable);
    }

    /**
     * 停止模拟进度.
     */
    public void stop() {
        running = false;
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * 使用完成后需要释放当前资源
     */
    public void release() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        if (handlerThread != null) {
            handlerThread.quit();
        }
    }

    public interface ProgressListener {
        /**
         * 模拟进度更新时被调用
         */
        void onProgress(int progress, int startValue, int endValue);
    }
}
