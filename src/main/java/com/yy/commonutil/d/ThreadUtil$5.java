/*
 * Runnable that passes its three stored values to the TriConsumer when run, in field order.
 */
package com.yy.commonutil.d;

@SuppressWarnings("unchecked")
final class ThreadUtil$5 implements Runnable {
    ThreadUtil.TriConsumer consumer;
    Object first;
    Object second;
    Object third;

    public void run() {
        consumer.accept(first, second, third);
    }
}
