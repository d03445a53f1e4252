/*
 * Runs work off the main thread and moves callbacks onto it. The static initializer runs once, on
 * first use of the class, and creates a Handler on the main looper, an unbounded cached thread
 * pool, and a started HandlerThread with its own Handler. submit wraps the task so an Exception is
 * printed instead of escaping, and returns a TaskHandle around the pool's Future. postCallback
 * wraps a Consumer call in a Runnable and hands it to postToMain, while BiConsumer and TriConsumer
 * take two or three arguments in the same style.
 */
package com.yy.commonutil.d;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 管理线程的工具类，内部使用无界线程池管理线程。
 */
public class ThreadUtil {

    private static ExecutorService threadPool;
    private static Handler mainHandler;
    private static Handler workHandler;
    private static Looper workLooper;

    static {
        // Posting through this handler runs tasks on the UI thread.
        mainHandler = new Handler(Looper.getMainLooper());
        // The cached pool reuses idle threads and otherwise creates new ones, with no upper limit.
        threadPool = Executors.newCachedThreadPool();

        HandlerThread handlerThread = new HandlerThread("workThread");
        // The thread must be started before getLooper, which waits until the thread's Looper
        // exists.
        handlerThread.start();
        workLooper = handlerThread.getLooper();
        workHandler = new Handler(workLooper);
    }

    /**
     * 提交任务，将运行于线程池中的线程中
     *
     * @param task 任务
     * @return handle
     */
    public static TaskHandle submit(final Runnable task) {
        // The wrapper catches any Exception, so the Future completes normally and its get()
        // returns null even when the task failed.
        Future<?> future = threadPool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return new TaskHandle(future);
    }

    /**
     * 由客户实现回调，统一管理回调线程，放到主线程中
     *
     * @param callback 回调
     * @param t        参数
     * @return 投递到主线程的任务，callback为null时返回null
     */
    public static <T> Runnable postCallback(final Consumer<T> callback, final T t) {
        // A null callback posts nothing and makes the method return null.
        if (null != callback) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    callback.accept(t);
                }
            };
            postToMain(runnable);
            return runnable;
        }
        return null;
    }

    /**
     * 将任务抛到主线程中执行
     *
     * @param task runnable
     * @return 是否成功放入主线程消息队列
     */
    public static boolean postToMain(Runnable task) {
        // Returns false when the message could not be queued, for example when the looper is
        // exiting.
        return mainHandler.post(task);
    }

    /**
     * 回调的统一单位，可通过
     * {@link #postCallback(Consumer, Object)} 在主线程中完成回调。
     *
     * @param <T> 参数类型
     */
    public interface Consumer<T> {
        void accept(T t);
    }

    public interface BiConsumer<T1, T2> {
        void accept(T1 t1, T2 t2);
    }

    public interface TriConsumer<T1, T2, T3> {
        void accept(T1 t1, T2 t2, T3 t3);
    }

    /**
     * 代表任务句柄。
     */
    public static class TaskHandle {

        /**
         * Holds the pool's Future for the submitted wrapper task.
         */
        Future<?> future;

        public TaskHandle(Future<?> future) {
            this.future = future;
        }

    }

}
