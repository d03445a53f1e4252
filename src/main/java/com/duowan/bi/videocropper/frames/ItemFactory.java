package com.duowan.bi.videocropper.frames;

/**
 * When item is non-null it came from the pool's free list and must be reset and returned, not
 * replaced.
 */
public interface ItemFactory<T> {

    /**
     * Either creates a new instance to be acquired using @link ObjectPool, or resets
     * an @param item from the pool.
     */
    T create(Recycler<T> recycler, T item);
}
