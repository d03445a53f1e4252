/*
 * Thread pool that runs submitted tasks by priority and, within one priority, in submission order.
 * newTaskFor wraps each task given to submit in a PriorityFutureTask. The wrapper carries the
 * runnable's Prioritized value, or the background priority, plus a sequence number from an atomic
 * counter, and the PriorityBlockingQueue orders wrappers by compareTo. Futures keep a task's
 * exception instead of throwing it, so afterExecute reads each finished future and passes any
 * failure to the configured UncaughtThrowableStrategy.
 */
package com.yy.mobile.util.taskexecutor;

import android.os.Process;

import com.yy.mobile.util.log.LogFacade;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings({"unchecked", "rawtypes"})
public class FifoPriorityThreadPoolExecutor extends ThreadPoolExecutor
{
	private final AtomicInteger sequence = new AtomicInteger();
	private final UncaughtThrowableStrategy uncaughtStrategy;

	public FifoPriorityThreadPoolExecutor(int corePoolSize, int maximumPoolSize, UncaughtThrowableStrategy uncaughtStrategy)
	{
		// Defaults: idle threads above the core count end after 30 seconds, and NamedThreadFactory
		// builds the threads.
		this(corePoolSize, maximumPoolSize, 30L, TimeUnit.SECONDS, new NamedThreadFactory(), uncaughtStrategy);
	}

	public FifoPriorityThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
										  ThreadFactory factory, UncaughtThrowableStrategy uncaughtStrategy)
	{
		// Items in a PriorityBlockingQueue must be Comparable to each other; the
		// PriorityFutureTask wrappers made by newTaskFor are.
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, new PriorityBlockingQueue(), factory);
		this.uncaughtStrategy = uncaughtStrategy;
	}

	@Override
	protected <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value)
	{
		// getAndIncrement gives each wrapped task an increasing order number, which breaks ties
		// between equal priorities.
		return new PriorityFutureTask<>(runnable, value, sequence.getAndIncrement());
	}

	@Override
	protected void afterExecute(Runnable r, Throwable t)
	{
		super.afterExecute(r, t);
		// For a FutureTask, t is null because the task's exception is stored in the future. get()
		// rethrows that exception as ExecutionException, which is how failures reach the strategy.
		// Cancelled futures are skipped because get() would throw CancellationException.
		if (t == null && r instanceof Future<?>) {
			Future<?> future = (Future<?>) r;
			if (future.isDone() && !future.isCancelled()) {
				try {
					future.get();
				} catch (InterruptedException e) {
					uncaughtStrategy.handle(e);
				} catch (ExecutionException e) {
					uncaughtStrategy.handle(e);
				}
			}
		}
	}

	static class PriorityFutureTask<T> extends FutureTask<T> implements Prioritized, Comparable
	{
		private final int priority;
		private final int order;

		@Override
		public int getPriority()
		{
			return priority;
		}

		public PriorityFutureTask(Runnable runnable, T value, int order)
		{
			super(runnable, value);
			// Runnables that do not implement Prioritized get Process.THREAD_PRIORITY_BACKGROUND.
			if (runnable instanceof Prioritized) {
				priority = ((Prioritized) runnable).getPriority();
			} else {
				priority = Process.THREAD_PRIORITY_BACKGROUND;
			}
			this.order = order;
		}

		@Override
		public int compareTo(Object other)
		{
			// other must be Prioritized, or the cast throws ClassCastException.
			return comparePriorityThenOrder((Prioritized) other);
		}

		@Override
		public boolean equals(Object other)
		{
			if (!(other instanceof PriorityFutureTask)) {
				return false;
			}
			PriorityFutureTask that = (PriorityFutureTask) other;
			// Equality uses the same two values as ordering, and hashCode matches it.
			return this.order == that.order && this.priority == that.priority;
		}
		@Override
		public int hashCode() {
			return this.priority * 31 + this.order;
		}

		/**
		 * Returns the other priority minus this one, so the larger getPriority value sorts first
		 * in the queue. Equal priorities fall back to order, so the earlier submission sorts
		 * first. Example: priorities 10 and 0 give -10, which puts the 10 first; equal priorities
		 * with orders 3 and 5 give -2, which puts order 3 first.
		 */
		public int comparePriorityThenOrder(Prioritized other)
		{
			int diff = other.getPriority() - this.priority;
			if (diff == 0 && other instanceof PriorityFutureTask) {
				diff = order - ((PriorityFutureTask) other).order;
			}
			return diff;
		}
	}

	public static class NamedThreadFactory implements ThreadFactory
	{
		int threadCount = 0;

		@Override
		public Thread newThread(Runnable r)
		{
			// Thread names carry a running counter that starts at 0.
			Thread thread = new Thread(r, "sodaTask-thread-" + threadCount) {
				@Override
				public void run()
				{
					// The priority is set inside run, so it applies to the new thread itself
					// before the pool's worker loop starts.
					Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
					super.run();
				}
			};
			threadCount++;
			return thread;
		}
	}

	public enum UncaughtThrowableStrategy
	{
		/**
		 * IGNORE uses the no-op handle of the base enum.
		 */
		IGNORE,
		LOG {
			@Override
			protected void handle(Throwable throwable)
			{
				LogFacade.error("YYThreadPoolExecutor", "Request threw uncaught throwable", throwable);
			}
		},
		THROW {
			protected void handle(Throwable throwable)
			{
				super.handle(throwable);
				// The wrapped exception propagates out of afterExecute on the worker thread.
				throw new RuntimeException(throwable);
			}
		};

		protected void handle(Throwable throwable)
		{
			// Default implementation does nothing.
		}
	}

}
