package com.duowan.baseapi.service.e;

import io.objectbox.BoxStore;

/**
 * Told when the task service switches to another store, with the store and its name.
 */
public interface TaskCallback {
    void onStoreChanged(BoxStore boxStore, String name);
}
