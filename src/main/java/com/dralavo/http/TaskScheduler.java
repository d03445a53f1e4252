/*
 * Runs DelayedTask work and sets RxJava thread and error policy. schedule waits for the delay,
 * calls the task's onStart on a background thread, then calls onTick on the Android main thread.
 * It stores the subscription in the task, so cancel can stop it before the tick.
 * installErrorHandler sets a global handler for errors RxJava cannot deliver, and
 * schedulerTransformer applies an io-then-main thread switch to any stream.
 */
package com.dralavo.http;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.SocketException;
import java.util.concurrent.TimeUnit;

public class TaskScheduler {


  /**
   * The no-delay overloads still hop threads, so onTick runs asynchronously on the main thread,
   * never inside the calling method.
   */
  public static <T> void schedule(DelayedTask<T> taskHolder) {
    schedule(taskHolder, 0);
  }


  public static <T> void schedule(DelayedTask<T> taskHolder, long delay) {
    schedule(taskHolder, delay, TimeUnit.MILLISECONDS);
  }

  public static <T> void schedule(DelayedTask<T> taskHolder, long delay, TimeUnit timeUnit) {
    final DelayedTask<T> task = taskHolder;

    // Without an explicit scheduler, delay emits on the computation scheduler, so onStart runs
    // there after the delay; subscribeOn only moves the subscription itself.
    Observable.just(task)
        .delay(delay, timeUnit)
        .doOnNext(new Consumer<DelayedTask<T>>() {
          @Override
          public void accept(DelayedTask<T> tDelayedTask) throws Exception {
            tDelayedTask.onStart();
          }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(new Consumer<Disposable>() {
          @Override
          public void accept(Disposable disposable) throws Exception {
            // Disposing this stored Disposable cancels the delay and any tick not yet run.
            task.setDisposable(disposable);
          }
        })
        .subscribe(new Consumer<DelayedTask<T>>() {
          @Override
          public void accept(DelayedTask<T> progressTask) throws Exception {
            progressTask.onTick();
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            // Exceptions from onStart or onTick end up here and are only printed.
            throwable.printStackTrace();
          }
        });
  }


  public static void installErrorHandler() {
    // The handler is installed only if none is set and the plugins are not locked, so an existing
    // handler is kept.
    if (RxJavaPlugins.getErrorHandler() == null &&
        !RxJavaPlugins.isLockdown()
        ) {
      RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
        @Override
        public void accept(Throwable e) throws Exception {
          if (e instanceof UndeliverableException) {
            // Undeliverable errors are unwrapped to their cause before the checks below.
            e = e.getCause();
          }
          // Network and interruption errors are dropped silently.
          if ((e instanceof IOException) || (e instanceof SocketException)) {
            return;
          }
          if (e instanceof InterruptedException) {
            return;
          }
          // Null-pointer, illegal-argument and illegal-state errors go to the thread's
          // uncaught-exception handler; any other type falls through and is dropped.
          if ((e instanceof NullPointerException) || (e instanceof IllegalArgumentException)) {
            Thread.currentThread().getUncaughtExceptionHandler()
                .uncaughtException(Thread.currentThread(), e);
            return;
          }
          if (e instanceof IllegalStateException) {
            Thread.currentThread().getUncaughtExceptionHandler()
                .uncaughtException(Thread.currentThread(), e);
            return;
          }
        }
      });
    }
  }

  public static <T> ObservableTransformer<T, T> schedulerTransformer() {

    return new ObservableTransformer<T, T>() {

      @Override
      public ObservableSource<T> apply(Observable<T> upstream) {
        // Subscription work runs on the io scheduler and results are delivered on the Android main
        // thread.
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
      }
    };
  }
}
