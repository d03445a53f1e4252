package com.yy.mobile.scheduler;

/**
 * A handle to a scheduled delayed executor obtained from an
 * {@link ExecutorProvider}.
 */
public interface ExecutorHandle extends DelayedExecutor {
}
