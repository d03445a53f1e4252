/*
 * Runnable that passes its two stored values to the BiConsumer when run.
 */
package com.yy.commonutil.d;

@SuppressWarnings("unchecked")
final class ThreadUtil$4 implements Runnable {
    ThreadUtil.BiConsumer consumer;
    Object first;
    Object second;

    public void run() {
        consumer.accept(first, second);
    }
}
