/*
 * Runnable that passes its three stored values to a three-argument callback.
 */
package com.dalvitix.muslim.base.thread;

final class TriCallbackTask implements Runnable {
    ThreadUtil.TriCallback callback;
    Object first;
    Object second;
    Object third;

    @Override
    public void run() {
        callback.accept(first, second, third);
    }
}
