/*
 * Holds PooledRunnable, a reusable Runnable that carries a numeric priority and puts itself back
 * on a free list after running.
 */
package com.yy.mobile.util.taskexecutor.wrapper;

import com.yy.mobile.util.taskexecutor.Prioritized;

public class RunnableWrappers {
	/**
     * 给定优先级， 包含runnable对象与对应的优先级
     */
    static class PooledRunnable implements Prioritized, Runnable{
        
        Runnable task;
        int priority;

        public PooledRunnable() {
        }

        @Override
        public void run() {
        	// A null task is skipped, but the wrapper is still recycled.
        	if (task != null) {
        		task.run();
        	}
        	recycle();
        } 
        
    	@Override
    	public int getPriority() {
    		return priority;
    	}
    	
        /**
         * Only task is cleared; priority keeps its old value until the next user sets it.
         */
        private void reset() {
        	task = null;
        }
        
        private static PooledRunnable pool;
        private static final Object poolLock = new Object();
        private static int poolSize = 0;
        private PooledRunnable nextInPool;
        /**
         * Pops a pooled instance under poolLock, or creates a new one when the list is empty, so
         * it never returns null.
         */
        public static PooledRunnable obtain() {
            synchronized (poolLock) {
                if (pool != null) {
                	PooledRunnable result = pool;
                    pool = result.nextInPool;
                    result.nextInPool = null;
                    poolSize--;
                    return result;
                }
            }
            return new PooledRunnable();
        }
        
        void recycle() {
            reset();
            synchronized (poolLock) {
                // The free list holds at most 100 instances; any extras are left to the garbage
                // collector.
                if (poolSize < 100) {
                	nextInPool = pool;
                	pool = this;
                    poolSize++;
                }
            }
        }
    }
}
