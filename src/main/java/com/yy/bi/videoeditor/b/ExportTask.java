/*
 * Turns transcoder callbacks into calls on a caller's ExportObserver, and is also the Disposable
 * that the caller and ExportHandle use to cancel an export. The exporting thread waits on a
 * one-count latch, which completion, an error or a dispose releases; startExport then reads
 * isSuccess and getError. Progress is moved to the main thread and scaled to a whole percentage.
 * Disposing nulls the callback, cancels the transcoder and disposes the upstream Rx chain, so
 * results that come later are dropped.
 */
package com.yy.bi.videoeditor.b;

import com.zalsaza.api.transcode.TranscodeListener;
import com.zalsaza.api.transcode.Transcoder;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.CountDownLatch;

/**
 * Bridges transcoder callbacks to an ExportObserver. The latch lets the export thread wait until
 * the transcoder completes, reports an error, or the task is disposed.
 */
public class ExportTask extends ExportObserver implements TranscodeListener, Disposable {
    /**
     * Set to null by dispose, after which every forwarding method does nothing.
     */
    private ExportObserver callback;
    private Disposable disposable;
    private Transcoder exporter;
    /**
     * Only the latest progress subscription is kept, and it is the one disposeProgress disposes.
     */
    private Disposable progressDisposable;

    private boolean success = false;
    private Exception error;
    /**
     * One count: onComplete2, onError, dispose or a synchronous transcode failure releases it, and
     * any further countDown has no effect.
     */
    private CountDownLatch latch = new CountDownLatch(1);

    public ExportTask(ExportObserver target) {
        this.callback = target;
    }

    public void setDisposable(Disposable d) {
        disposable = d;
    }

    public void setExporter(Transcoder transcoder) {
        exporter = transcoder;
    }

    public boolean isSuccess() {
        return success;
    }

    public CountDownLatch getLatch() {
        return latch;
    }

    /**
     * synchronized because the export thread calls this after its wait while dispose may call it
     * from another thread; the first caller cancels and releases, and later callers find exporter
     * null.
     */
    public synchronized void cancelExport() {
        if (exporter != null) {
            exporter.cancel();
            exporter.release();
            exporter.setMediaListener(null);
            exporter = null;
        }
    }

    @Override
    public void dispose() {
        // Counted down first so the thread blocked in startExport resumes even before the rest of
        // the teardown runs.
        latch.countDown();
        disposeProgress();
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        cancelExport();
        callback = null;
    }

    private void disposeProgress() {
        if (progressDisposable != null) {
            progressDisposable.dispose();
            progressDisposable = null;
        }
    }

    @Override
    public boolean isDisposed() {
        // With no upstream disposable, whether before setDisposable or after dispose, the task
        // counts as disposed, so startExport will not throw its error.
        if (disposable != null) {
            return disposable.isDisposed();
        }
        return true;
    }

    @Override
    public void onSuccess(Object value) {
        if (callback != null) {
            callback.onSuccess(value);
        }
    }

    @Override
    public void onFailure(Throwable e) {
        if (callback != null) {
            callback.onFailure(e);
        }
    }

    @Override
    public void onProgress(int progress) {
        if (callback != null) {
            callback.onProgress(progress);
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (callback != null) {
            callback.onSubscribe(d);
        }
    }

    @Override
    public final void onProgress(final float progress) {
        // Progress arriving after disposal is dropped, and any pending main-thread delivery is
        // disposed.
        if(isDisposed()){
            disposeProgress();
            return;
        }
        // The transcoder may report from a worker thread; this moves the report to the main
        // thread.
        Observable.just("onProgress")
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        progressDisposable = d;
                    }

                    @Override
                    public void onNext(String value) {
                        onProgressNotify(value);
                    }

                    public void onProgressNotify(String value) {
                        // The fraction is scaled and truncated, e.g. 0.456 becomes 45.
                        ExportTask.this.onProgress((int) (progress * 100));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public final void onError(int errorType, String errorMessage) {
        success = false;
        // The type is appended to the message, e.g. message "x" with type 2 gives "x(2)".
        error = new Exception(errorMessage + "(" + errorType + ")");
        latch.countDown();
    }


    @Override
    public void onComplete2(int command, String errMsg) {
        // Success is recorded when the transcoder reports completion, and this also releases the
        // waiting thread.
        success = true;
        latch.countDown();
    }

    @Override
    public void onStart() {
    }

    /**
     * Null unless onError ran, e.g. after transcode threw synchronously.
     */
    public Exception getError() {
        return error;
    }
}
