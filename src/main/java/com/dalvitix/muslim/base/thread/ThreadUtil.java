/*
 * Provides shared threading helpers: a main-thread Handler, one background HandlerThread, and a
 * cached thread pool for tasks that may run in parallel. The background looper runs posted tasks
 * one at a time in posting order, and its thread starts when the class is first loaded. Pool tasks
 * have their exceptions printed and swallowed, so a failed task still completes its Future
 * normally.
 */
package com.dalvitix.muslim.base.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ThreadUtil {

  public static Handler getMainHandler() {
    return mainHandler;
  }

  public static Looper getWorkLooper() {
    return workLooper;
  }

  /**
   * Static initializers run in textual order, so workHandler and workLooper are set to null first
   * and then replaced by the static block below.
   */
  private static Handler mainHandler = new Handler(Looper.getMainLooper());
  private static Handler workHandler = null;
  private static Looper workLooper = null;
  private static ExecutorService threadPool = Executors.newCachedThreadPool();

  static {
    HandlerThread thread = new HandlerThread("workThread");
    // getLooper blocks until the started thread has prepared its looper, so the handler below gets
    // a non-null looper.
    thread.start();
    workLooper = thread.getLooper();
    workHandler = new Handler(workLooper);
  }

  public static class TaskHandle {
    Future<?> future;

    public TaskHandle(Future<?> future) {
      this.future = future;
    }
  }

  /**
   * Exceptions are caught inside the wrapper, so the Future in the returned handle never reports
   * one.
   */
  public static TaskHandle execute(Runnable task) {
    Future<?> future =
        threadPool.submit(
            new Runnable() {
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
   * On exception the Future yields null instead of throwing ExecutionException, so a null result
   * can mean either a null return or a failure.
   */
  public static <V> Future<V> submit(Callable<V> callable) {
    return threadPool.submit(
        new Callable<V>() {
          @Override
          public V call() {
            try {
              return callable.call();
            } catch (Exception e) {
              e.printStackTrace();
            }
            return null;
          }
        });
  }

  /**
   * Returns false if the work looper is quitting and the runnable was not queued.
   */
  public static boolean postToWorkThread(Runnable runnable) {
    return workHandler.post(runnable);
  }

  public interface BiCallback<A, B> {
    void accept(A a, B b);
  }

  public interface TriCallback<A, B, C> {
    void accept(A a, B b, C c);
  }

  public interface Callback<T> {
    void accept(T t);
  }
}
