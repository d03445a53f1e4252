/*
 * Observer that merges progress from several tagged sources into one value. submitWeight records
 * each source's latest weight by tag, sums all weights divided by windowSize and posts the sum to
 * the main thread. There, updateProgress forwards it to onProgress only if it exceeds the highest
 * value seen so far. onNext forces progress to 1 before handing the value to onValue. onSubscribe
 * resets the weights and the maximum, so each subscription starts from zero.
 */
package com.dralavo.download;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import com.dralavo.http.DelayedTask;
import com.dralavo.http.TaskScheduler;

public abstract class WeightedObserver<T> implements Observer<T> {

  private DelayedTask progressTask;
  private Disposable disposable;

  /**
   * Holds the latest weight per tag; a repeated tag replaces its earlier weight rather than adding
   * to it.
   */
  private HashMap<Object, Float> weights = new HashMap<>();

  /**
   * Each weight counts as 1/windowSize of the total; setWindowSize ignores values below 1.
   */
  private int windowSize = 1;

  /**进度只能往前走，不能回退*/
  private float maxProgress = 0;

  @Override
  public void onSubscribe(Disposable d) {
    this.disposable = d;
    weights.clear();
    maxProgress = 0;
  }

  @Override
  public void onNext(T value) {
    // 1 reaches onProgress only if the maximum is still below 1, since updateProgress ignores
    // values not above it.
    updateProgress(1f);
    onValue(value);
  }

  @Override
  public void onError(Throwable e) {
    handleError(e);
  }

  @Override
  public void onComplete() {

  }

  public abstract void onValue(T value);

  public abstract void handleError(Throwable e);

  public void onProgress(float progress) {

  }

  private final void updateProgress(float progress) {
    if (progress > maxProgress) {
      maxProgress = progress;
      onProgress(progress);
    }
  }

  public void setWindowSize(int windowSize) {
    if (windowSize > 0) {
      this.windowSize = windowSize;
    }
  }

  public void submitWeight(Object tag, float weight) {
    // Before onSubscribe or after disposal, the weight is dropped and the latest pending tick is
    // cancelled.
    if (isDisposed()) {
      cancelPending();
      return;
    }

    final float weightedSum = computeWeightedSum(tag, weight);

    progressTask = new DelayedTask(0) {
      @Override
      public void onTick() {
        updateProgress(weightedSum);
      }
    };

    TaskScheduler.schedule(progressTask);
  }

  /**
   * Example: windowSize 4 with weights 1.0 and 0.5 for two tags gives 1.0*0.25 + 0.5*0.25 = 0.375.
   * A null tag stores nothing and just recomputes the sum.
   */
  private float computeWeightedSum(Object tag, float weight) {
    // Locking on the map keeps concurrent submitWeight calls from interleaving an update with the
    // summing loop.
    synchronized (weights) {
      if (tag != null) {
        weights.put(tag, weight);
      }

      float result = 0;

      Set<Map.Entry<Object, Float>> entries = weights.entrySet();

      for (Map.Entry<Object, Float> entry : entries) {
        result += entry.getValue() * (1f / windowSize);
      }

      return result;
    }
  }


  private boolean isDisposed() {
    if (disposable != null) {
      return disposable.isDisposed();
    }

    return true;
  }

  private void cancelPending() {
    if (progressTask != null) {
      progressTask.cancel();
      progressTask = null;
    }
  }

}
