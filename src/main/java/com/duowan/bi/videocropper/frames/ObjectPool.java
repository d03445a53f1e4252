/*
 * Synchronized pool that hands out items made or reset by an ItemFactory and takes them back
 * through recycle. A capacity of -1 means unlimited; otherwise remaining counts the items not yet
 * created.
 */
package com.duowan.bi.videocropper.frames;

import java.util.ArrayList;

public class ObjectPool<T> implements Recycler<T>, Poolable {

    private final ItemFactory<T> factory;
    private final IdleListener idleListener;
    private final ArrayList<T> freeItems = new ArrayList<>();
    private int remaining;

    public ObjectPool (ItemFactory<T> factory, IdleListener idleListener, int capacity) {
        this.factory = factory;
        this.idleListener = idleListener;
        remaining = capacity;
    }

    public ObjectPool (ItemFactory<T> factory) {
        this (factory, null, -1);
    }

    public synchronized T acquire () {
        // Freed items are reused last-in first-out. When none are free and the capacity is used
        // up, acquire returns null.
        if (!freeItems.isEmpty()) {
            return factory.create (this,
                    freeItems.remove (freeItems.size() - 1));
        } else if (remaining == 0) {
            return null;
        } else {
            if (remaining > 0) {
                remaining--;
            }
            return factory.create (this, null);
        }
    }

    @Override
    public void recycle (T item) {
        boolean listenerFired;
        synchronized (this) {
            // The listener fires only when an item comes back to an exhausted pool, for example
            // capacity 2 with both out. It is called outside the lock.
            listenerFired = (remaining == 0) && freeItems.isEmpty();
            freeItems.add (item);
        }
        if (listenerFired && (idleListener != null)) {
            idleListener.onIdle (this);
        }
    }

    public interface IdleListener {

        void onIdle (ObjectPool<?> pool);
    }
}
