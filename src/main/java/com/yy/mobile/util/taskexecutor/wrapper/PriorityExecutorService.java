/*
 * Exposes a FifoPriorityThreadPoolExecutor as an ExecutorService by passing each call straight to
 * it. Only submit(Runnable) adds behaviour: it wraps the task in a pooled PooledRunnable carrying
 * a numeric priority derived from Glide's Priority.
 */
package com.yy.mobile.util.taskexecutor.wrapper;

import android.support.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.yy.mobile.util.taskexecutor.FifoPriorityThreadPoolExecutor;
import com.yy.mobile.util.taskexecutor.Prioritized;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

final class PriorityExecutorService implements ExecutorService {
	/**
	 * Must be assigned before any method is called, since every method dereferences it.
	 */
	FifoPriorityThreadPoolExecutor executor;
	
	@Override
	public void shutdown() {
		executor.shutdown();
	}

	@NonNull
	@Override
	public List<Runnable> shutdownNow() {
		return executor.shutdownNow();
	}

	@Override
	public boolean isShutdown() {
		return executor.isShutdown();
	}

	@Override
	public boolean isTerminated() {
		return executor.isTerminated();
	}

	@Override
	public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
		return executor.awaitTermination(timeout, unit);
	}

	@NonNull
	@Override
	public <T> Future<T> submit(Callable<T> task) {
		return executor.submit(task);
	}

	@NonNull
	@Override
	public <T> Future<T> submit(Runnable task, T result) {
		return executor.submit(task, result);
	}

	@NonNull
	@Override
	public Future<?> submit(Runnable task) {
		// The default priority is 5; a Prioritized task reporting the ordinal of HIGH or IMMEDIATE
		// gets 0, and one reporting LOW gets 10. With Glide's order IMMEDIATE, HIGH, NORMAL, LOW,
		// a reported 2 (NORMAL) keeps 5.
		RunnableWrappers.PooledRunnable rnb = RunnableWrappers.PooledRunnable.obtain();
		rnb.priority = 5;
		rnb.task = task;
        if (task instanceof Prioritized) {
        	int priority = ((Prioritized)task).getPriority();
        	if (priority == Priority.HIGH.ordinal() || priority == Priority.IMMEDIATE.ordinal()) {
        		rnb.priority = 0;
        	} else if (priority == Priority.LOW.ordinal()) {
        		rnb.priority = 10;
        	}
        }
		// The wrapper returns itself to the pool after it runs, so this method does not touch it
		// after submission.
		return executor.submit(rnb);
	}

	@NonNull
	@Override
	public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks) throws InterruptedException {
		return executor.invokeAll(tasks);
	}

	@NonNull
	@Override
	public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit)
			throws InterruptedException {
		return executor.invokeAll(tasks, timeout, unit);
	}

	@NonNull
	@Override
	public <T> T invokeAny(Collection<? extends Callable<T>> tasks) throws InterruptedException, ExecutionException {
		return executor.invokeAny(tasks);
	}

	@Override
	public <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit)
			throws InterruptedException, ExecutionException, TimeoutException {
		return executor.invokeAny(tasks, timeout, unit);
	}

	@Override
	public void execute(Runnable command) {
		// Unlike submit(Runnable), execute passes the command through without a priority wrapper.
		executor.execute(command);
	}

}
