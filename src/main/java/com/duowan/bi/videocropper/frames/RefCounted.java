/*
 * Atomic reference count that starts at 1. release calls onLastRelease when the count reaches 0
 * and throws AssertionError if it drops below 0. reset revives an object only from 0.
 */
package com.duowan.bi.videocropper.frames;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class RefCounted implements Poolable {

    private final AtomicInteger refCount = new AtomicInteger();

    public RefCounted () {
        refCount.set (1);
    }

    /**
     * Resets the ref-count.
     */
    public void reset () {
        Preconditions.assertEquals (0, refCount.get());
        refCount.set (1);
    }

    public final void release () {
        int result = refCount.decrementAndGet();
        if (result == 0) {
            onLastRelease();
        } else {
            Preconditions.assertGreater (result, 0);
        }
    }

    protected abstract void onLastRelease ();
}
