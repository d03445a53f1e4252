/*
 * Runnable that passes its one stored value to a one-argument callback.
 */
package com.dalvitix.muslim.base.thread;

final class CallbackTask implements Runnable {
    ThreadUtil.Callback callback;
    Object value;

    @Override
    public void run() {
        callback.accept(value);
    }
}
