package com.yy.mobile.scheduler;

/**
 * An {@link ExecutorProvider} provides access to an {@link ExecutorHandle}.
 */
public interface ExecutorProvider extends DelayedExecutor {

	/**
	 * @return The scheduled delayed executor.
	 */
	ExecutorHandle getDelayedExecutor();
}
