/*
 * A Disposable whose parts are attached by setters after it is created. dispose acts only on the
 * latch and delegate attached by then, so a delegate set afterwards is not disposed.
 */
package com.dalvitix.muslim.biz.material.edit;

import java.util.concurrent.CountDownLatch;

import io.reactivex.disposables.Disposable;

/**
 * Stands for a font request before its stream hands over a disposable. Disposing it disposes that
 * delegate and releases the latch the request's worker waits on; the tag names the request.
 */
public class DisposableHolder implements Disposable {
    private volatile boolean disposed;
    private Disposable delegate;
    private CountDownLatch latch;
    private Object tag;

    public void setDelegate(Disposable delegate) {
        this.delegate = delegate;
    }

    public void setLatch(CountDownLatch latch) {
        this.latch = latch;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public void dispose() {
        // The volatile flag is set before countDown, so a worker woken by the latch sees
        // isDisposed as true.
        disposed = true;
        if (latch != null) {
            latch.countDown();
        }
        if (delegate != null) {
            delegate.dispose();
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
