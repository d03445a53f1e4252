/*
 * Runnable that passes its two stored values to a two-argument callback.
 */
package com.dalvitix.muslim.base.thread;

final class BiCallbackTask implements Runnable {
    ThreadUtil.BiCallback callback;
    Object first;
    Object second;

    @Override
    public void run() {
        callback.accept(first, second);
    }
}
