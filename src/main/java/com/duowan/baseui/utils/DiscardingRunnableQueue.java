/*
 * A concurrent queue whose add override stores nothing and returns false, so each runnable passed
 * to add is dropped.
 */
package com.duowan.baseui.utils;

import java.util.concurrent.ConcurrentLinkedQueue;

// 丢弃所有加入的任务
final class DiscardingRunnableQueue extends ConcurrentLinkedQueue<Runnable> {
    @Override
    public boolean add(Runnable runnable) {
        return false;
    }
}
