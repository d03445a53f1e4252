/*
 * Takes back an element; ObjectPool implements it for released PooledBitmaps.
 */
package com.duowan.bi.videocropper.frames;

public interface Recycler<T> {

    void recycle(T element);
}
