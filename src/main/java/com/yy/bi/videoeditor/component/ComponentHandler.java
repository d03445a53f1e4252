/*
 * A chain-of-responsibility link: each handler processes a row, then calls runNext to pass it on.
 */
package com.yy.bi.videoeditor.component;

import android.support.annotation.NonNull;

/**
 * One step that puts a row's value into the template's files. Steps form a chain: each ends with
 * runNext (on to the next step, or success at the end) or with the callback's onError.
 */
public abstract class ComponentHandler {
    private ComponentHandler next;

    public void setNext(ComponentHandler next) {
        this.next = next;
    }

    abstract void process(@NonNull InputComponent component, ComponentCallback callback);

    /** Stops with onCancel once the user has cancelled. */
    void runNext(@NonNull InputComponent component, ComponentCallback callback) {
        // Cancellation is checked between steps, so once the user has cancelled, even the last
        // step ends in onCancel instead of onSuccess.
        if (callback.isCanceled()) {
            callback.onCancel();
        } else if (next != null) {
            next.process(component, callback);
        } else {
            // onSuccess receives this handler, the last one in the chain.
            callback.onSuccess(component, this);
        }
    }
}
