/*
 * Ref-counted base that holds the Recycler a subclass hands itself to.
 */
package com.duowan.bi.videocropper.frames;

public abstract class PooledRef<T> extends RefCounted {

    final Recycler<T> releaser;

    PooledRef (Recycler<T> releaser) {
        this.releaser = releaser;
    }

    @Override
    protected abstract void onLastRelease ();
}
