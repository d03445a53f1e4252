/*
 * Base callback that can act as both an RxJava Observer and a Retrofit Callback, routing every
 * outcome to two abstract hooks: onSuccess for a value and handleError for a failure, including a
 * non-successful HTTP response. Progress from the body wrappers arrives through reportProgress,
 * which posts onProgress to the Android main thread via TaskScheduler while the subscription is
 * live. Each terminal event cancels the pending progress task and drops the Disposable and the
 * children, so afterwards isDisposed reports true and further progress reports are ignored. Child
 * callbacks receive the same Disposable through onSubscribe.
 */
package com.dralavo.download;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.dralavo.http.DelayedTask;
import com.dralavo.http.TaskScheduler;

public abstract class ProgressCallback<T> implements Observer<T>, Callback<T> {
    private Object tag;

    private DelayedTask progressTask;

    private Disposable disposable;

    private List<ProgressCallback> children = new ArrayList<>();

    public void setChildren(List<ProgressCallback> children) {
        this.children = children;
    }

    public void setTag(Object o) {
        this.tag = o;
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.disposable = d;

        if (children != null) {
            for (ProgressCallback callback : children) {
                if (callback != null) {
                    callback.onSubscribe(d);
                }
            }
        }
    }

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        // Any status outside 2xx is turned into a Throwable carrying the HTTP status message.
        if (response.isSuccessful()) {
            onSuccess(response.body());
        } else {
            handleError(new Throwable(response.message()));
        }

        cancelProgress();
        clearState();
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        handleError(t);

        cancelProgress();
        clearState();
    }

    @Override
    public void onNext(T value) {
        // onNext counts as terminal here: after the first value the state is cleared, so later
        // progress reports are ignored.
        onSuccess(value);

        cancelProgress();
        clearState();
    }

    /**
     * The list itself is cleared, so a list passed to setChildren is emptied too.
     */
    private void clearState() {
        this.disposable = null;

        if (children != null) {
            children.clear();
            children = null;
        }
    }

    @Override
    public void onError(Throwable e) {
        handleError(e);

        cancelProgress();
        clearState();
    }

    /**
     * Left empty because onNext already finished the work; a stream that completes without a value
     * calls neither hook.
     */
    @Override
    public void onComplete() {

    }

    /**
     * With no Disposable, either before onSubscribe or after a terminal event, this reports true,
     * which makes reportProgress return early.
     */
    public boolean isDisposed() {
        if (disposable != null) {
            return disposable.isDisposed();
        }

        return true;
    }

    public abstract void onSuccess(T value);

    public abstract void handleError(Throwable e);

    public void onSuccessWithTag(Object tag, T value) {

    }

    public void onErrorWithTag(Object tag, Throwable e) {

    }

    /**
     * Progress is forwarded only when a tag is set; without one, a subclass has to override this
     * method to see progress.
     */
    public void onProgress(long max, long progress) {
        if (tag != null) {
            onProgressWithTag(tag, max, progress);
        }
    }

    public void onProgressWithTag(Object tag, long max, long progress) {

    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void reportProgress(final long max, final long progress) {
        // Each call replaces progressTask with a new task, so cancelProgress can cancel only the
        // most recently scheduled one.
        if (isDisposed()) {
            cancelProgress();
            return;
        }

        progressTask = new DelayedTask(0) {
            @Override
            public void onTick() {
                onProgress(max, progress);
            }
        };

        TaskScheduler.schedule(progressTask);
    }

    private void cancelProgress() {
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
    }
}
