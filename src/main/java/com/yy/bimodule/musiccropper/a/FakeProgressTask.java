package com.yy.bimodule.musiccropper.a;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 模拟进度.
 */
public class FakeProgressTask {
    private int progressStart;
    private int progressEnd;
    private int progressStep;
    private int currentProgress;
    private int sleepInterval;
    private HandlerThread thread;
    private Handler handler;
    private ProgressListener listener;
    private volatile boolean running;
    //用于同步
    private final byte[] lock = new byte[0];

    /**
     * Each run sleeps sleepInterval ms on the worker thread, adds one step, reports, and posts
     * itself again until end is reached. The last value reported is always exactly end.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(sleepInterval);
                if (!running) {
                    return;
                }
                currentProgress += progressStep;
                // Clamped so the last step never reports past end. For example, start 0, end 100
                // and step 30 report 30, 60, 90, 100.
                if (currentProgress >= progressEnd) {
                    currentProgress = progressEnd;
                }
                synchronized (lock) {
                    if (listener != null) {
                        listener.onProgress(currentProgress, progressStart, progressEnd);
                    }
                }

                if (running && currentProgress < progressEnd) {
                    // Posting the next tick instead of looping here lets stop and release remove
                    // it from the queue.
                    handler.removeCallbacks(this);
                    handler.post(this);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 配置参数
     *
     * @param start 开始的进度
     * @param end   结束时的进度
     * @param step  每次增加多少进度
     * @param cost  估计耗时大约多少毫秒
     */
    public void configure(int start, int end, int step, int cost) {
        synchronized (lock) {
            progressStart = start;
            progressEnd = end;
            progressStep = step;
            currentProgress = start;

            // Integer milliseconds per tick. For example, cost 1000 over 0..100 in steps of 1
            // gives 10 ms. start and end must differ.
            sleepInterval = cost * step / (end - start);
        }
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (handler == null) {
            thread = new HandlerThread("FakeProgressTask");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        // Removing first keeps a single tick chain alive when start is called again.
        running = true;
        handler.removeCallbacks(runnable);
        handler.post(runnable);
    }

    public void stop() {
        running = false;
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    public void release() {
        running = false;
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        if (thread != null) {
            thread.quit();
        }
    }

    /**
     * <div>Progress提示,用来更新Progress. 假进度;<div>
     * <div>Progress tips, used to update the Progress. fake progress;<div>
     */
    public interface ProgressListener {
        /**
         * 进度变化回调方法(Progress change callback method)
         *
         * @param current 当前进度(Current progress)
         * @param start   起始进度(Start progress)
         * @param end     结束进度(End progress)
         */
        void onProgress(int current, int start, int end);
    }
}
