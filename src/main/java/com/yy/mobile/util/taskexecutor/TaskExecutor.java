/*
 * Runs background work on a shared priority thread pool and, through the main looper, handles
 * delays, idle-time runs and serial queues. executeTask is the hub: it wraps a task in a pooled
 * RecyclableTask, posts it to the main handler when delayed, and hands it to executeInternal,
 * which records it in runningTasks and submits it to the pool. The three static maps are keyed by
 * the caller's Runnable, so cancel can find a task's wrapper in whichever stage it is in.
 * SerialQueue chains tasks through executeTask one at a time, and IdleTask runs a task on the main
 * thread when its queue goes idle or after ten seconds.
 */
package com.yy.mobile.util.taskexecutor;

import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.Process;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.log.LogFacade;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 基于优先级线程池执行任务，另外提供主线程延迟执行、空闲执行和顺序执行。
 */
public class TaskExecutor {
    /**
     * Pool sizes depend on the core count: more than 4 cores gives 15 core and 40 maximum threads,
     * otherwise 10 and 30.
     */
    private static final int corePoolSize = HardwareUtil.getCoreCount() > 4?15:10;
    private static final int maxPoolSize = HardwareUtil.getCoreCount() > 4?40:30;
    /**
     * Uncaught throwables in the pool are handled with THROW in debuggable builds and with LOG
     * otherwise.
     */
    private static FifoPriorityThreadPoolExecutor threadPool = new FifoPriorityThreadPoolExecutor(corePoolSize, 
    																		maxPoolSize, 
    																		BasicConfig.getInstance().isDebuggable()?FifoPriorityThreadPoolExecutor.UncaughtThrowableStrategy.THROW:FifoPriorityThreadPoolExecutor.UncaughtThrowableStrategy.LOG);
    
    /**
     * Created lazily by getMainHandler on the main looper; volatile so a handler set by one thread
     * is seen by the others.
     */
    private static volatile HandlEx mainHandler;
    
    /**
     * Maps a caller's task to the main-thread runner posted for its delay, from scheduling until
     * that runner fires, so cancel can remove the posted callback.
     */
    private static final HashMap<Runnable, Runnable> delayedTasks = new HashMap<Runnable, Runnable>();
    
    /**
     * Maps a caller's task to its pool wrapper from submission until the wrapper starts running;
     * cancel uses it to pull still-queued work out of the pool.
     */
    private static final HashMap<Runnable, Runnable> runningTasks = new HashMap<Runnable, Runnable>();
    /**
     * Maps a caller's task to its pending IdleTask until the task runs or is cancelled.
     */
    private static final HashMap<Runnable, IdleTask> idleTasks = new HashMap<Runnable, TaskExecutor.IdleTask>();
    /**
     * Executes the task in the thread pool without delay.
     * @param task Runnable to execute
     */
    public static void execute(Runnable task) {
        executeDelayed(task, 0);
    }
    
    /**
     * @param task
     * @param delayMillis 仅供参考
     */
    public static void executeDelayed(Runnable task, long delayMillis) {
    	executeTask(task, null, delayMillis, Process.THREAD_PRIORITY_BACKGROUND);
    }
    
    /**
     * @param task
     * @param delayMillis 仅供参考
     * @param priority 小于0时使用{@link Process#THREAD_PRIORITY_BACKGROUND}，大于0时使用{@link Process#THREAD_PRIORITY_DEFAULT}
     */
    public static void executeWithPriority(Runnable task, long delayMillis, int priority) {
    	executeTask(task, null, delayMillis, priority);
    }
    
    /**
     * @param task 要执行的任务
     * @param onComplete 任务执行完成后的回调，在主线程中执行
     * @param delayMillis task执行的延迟时间
     * @param priority task执行时的Thread Priority
     */
    public static void executeTask(final Runnable task, final Runnable onComplete, long delayMillis, final int priority) {
        if (task == null) return;
        if (delayMillis < 0) delayMillis = 0;
        // p is the ordering value stored in the wrapper: negative becomes
        // THREAD_PRIORITY_BACKGROUND (10), positive becomes THREAD_PRIORITY_DEFAULT (0), and zero
        // stays 0, so passing THREAD_PRIORITY_BACKGROUND (10) stores 0. The raw priority, not p,
        // decides the thread priority set in run.
        int p = priority;
        if (p < 0) {
            p = Process.THREAD_PRIORITY_BACKGROUND;
        } else if (p > 0){
            p = Process.THREAD_PRIORITY_DEFAULT;
        }
        // obtain returns a pooled wrapper, or null when the pool is empty; only in the null case
        // is a new wrapper built here with the run body below.
        RecyclableTask poolElement = RecyclableTask.obtain();
        if (poolElement == null) {
            poolElement = new RecyclableTask() {
                @Override
                public void run() {
                    try {
                        // The thread priority is changed only when the raw priority differs from
                        // background, and the finally block restores background so the pool thread
                        // is not left raised for later tasks.
                        if (priority != Process.THREAD_PRIORITY_BACKGROUND) {
                        	Process.setThreadPriority(priority);
                        }
                        // Removing the entry before running marks the task as started, so cancel
                        // no longer tries to pull it from the pool.
                        synchronized (runningTasks) {
                        	runningTasks.remove(task);
						}
                        task.run();
                        if (onComplete != null) {
                            // onComplete is posted to the main thread only when task returned
                            // normally.
                            getMainHandler().post(onComplete);
                        }
                    } catch (final Throwable e) {
                        synchronized (runningTasks) {
							runningTasks.remove(task);
						}
                        LogFacade.error("YYTaskExecutor execute error one:", e);
						// In debuggable builds the failure is rethrown on the main thread so it
						// crashes visibly; otherwise it is only logged.
						if (BasicConfig.getInstance().isDebuggable()) {
							getMainHandler().post(new Runnable() {
                        		public void run() {
									throw new RuntimeException(getStackTraceString(e), e);
								}
							});
						}
                    } finally {
						if (priority != Process.THREAD_PRIORITY_BACKGROUND) {
							try {
								Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
							} catch (Throwable e) {
								Log.e("YYTaskExecutor", " error ignore: " + e.getMessage());
							}
						}
						// Resets the fields and returns this wrapper to the free list; nothing may
						// use it after this call.
						recycle();
                    }
                }
            };
        }
        poolElement.task = task;
        poolElement.onComplete = onComplete;
        poolElement.priority = p;
        // Delayed tasks are timed on the main handler and are only submitted to the pool when the
        // delay ends, so the delay is a lower bound on the start time, not an exact start time.
        if (delayMillis > 0) {
        	final RecyclableTask pe = poolElement;
        	Runnable delayedRunner = new Runnable() {
				
				@Override
				public void run() {
					// The delay entry is dropped before submission, so from here on cancel finds
					// the task through runningTasks instead.
					synchronized (delayedTasks) {
						delayedTasks.remove(task);
					}
					executeInternal(pe);
				}
			};
			synchronized (delayedTasks) {
				// Keyed by the caller's task, so cancel can look the runner up with the same
				// Runnable.
				delayedTasks.put(poolElement.task, delayedRunner);
			}
			postDelayed2(delayedRunner, delayMillis);
        } else {
        	executeInternal(poolElement);
        }
    }
    
    /**
     * Records the wrapper in runningTasks and submits it; after shutdown the task is dropped
     * without a log. Submission failures are logged, and in debuggable builds they are also
     * rethrown on the main thread.
     */
    private static void executeInternal(final RecyclableTask poolElement) {
    	if (poolElement == null || poolElement.task == null) return;
    	try {
			if (!threadPool.isShutdown()) {
				synchronized (runningTasks) {
					runningTasks.put(poolElement.task, poolElement);
				}
				threadPool.execute(poolElement);
			}
		} catch (final Throwable e) {
			if (BasicConfig.getInstance().isDebuggable()) {
				getMainHandler().post(new Runnable() {
		    		public void run() {
						throw new RuntimeException(getStackTraceString(e), e);
					}
				});
			}
			LogFacade.error("YYTaskExecutor execute error two:", e);
		}
    }
    
    /**移除一个执行中或者还没开始执行的延迟任务
     * @param task 关心的task
     */
    public static void cancel(Runnable task) {
    	// Looks the task up in each stage: its delay runner is removed from the main handler, a
    	// queued pool wrapper is removed from the pool, and any idle registration is stopped. A
    	// task whose wrapper has already started is not interrupted.
    	if (task == null) return;
    	Runnable realRunnable = null;
    	synchronized (delayedTasks) {
    		realRunnable = delayedTasks.remove(task);
		}
    	if (realRunnable != null) {
    		getMainHandler().removeCallbacks(realRunnable);
    	}
    	
    	synchronized (runningTasks) {
    		realRunnable = runningTasks.remove(task);
		}
    	
    	// cancelIdle also removes the task itself from the main handler, which covers runnables
    	// posted directly through postDelayed2.
    	cancelIdle(task);
    	
    	if (realRunnable != null) {
    		try {
    			if (threadPool != null) {
                    // remove is given the wrapper, since the wrapper, not the caller's task, is
                    // the object that was submitted to the pool.
                    threadPool.remove(realRunnable);
                }
    		} catch (Throwable e) {
    			Log.e("YYTaskExecutor", " error ignore: " + e.getMessage());
    		}
    	}
    }
    
    /**
     * 适用于多线程执行，但是又需要按顺序执行的任务列表。比如database操作，或者网络请求，或者要求按顺序执行的任务
     * @return 一个能够顺序执行任务的执行器
     */
    public static ScheduledExecutor createSerialExecutor() {
    	return new SerialQueue();
    }
    
    /**
     * Runs its tasks one at a time in enqueue order, each still on the shared pool via
     * executeTask. queue holds the order, taskMap holds the wrapper for each task, and mRunning is
     * true while the head task is scheduled or running; all three are guarded by the instance
     * lock.
     */
    private static class SerialQueue implements ScheduledExecutor {
    	
    	private ArrayList<Runnable> queue = new ArrayList<Runnable>();
    	private ArrayMap<Runnable, DelayedTask> taskMap = new ArrayMap<Runnable, DelayedTask>();
    	private boolean mRunning = false;
    	
    	/**
    	 * Starts the head task only when nothing is running; the head stays in queue until its
    	 * wrapper begins, and executeTask is called outside the lock so the lock is not held
    	 * during submission.
    	 */
    	private void scheduleNext() {
    		DelayedTask duty = null;
    		synchronized (this) {
    			if (mRunning) return;
    			if (!mRunning && queue.size() > 0) {
    				Runnable task = queue.get(0);
    				duty = taskMap.get(task);
    				mRunning = true;
    			}
			}
    		if (duty != null) {
    			// The per-task delay applies only once the task reaches the head: three tasks with
    			// a 100 ms delay each start at least 100 ms after the previous one finishes.
    			executeTask(duty, null, duty.delayMillis, duty.priority);
    		}
    	}
    	
		@Override
		public void schedule(Runnable command, long delay) {
			enqueueWithPriority(command, delay, Process.THREAD_PRIORITY_BACKGROUND);
		}
		
		public void enqueueWithPriority(Runnable command, long delayMillis, final int priority) {
			enqueueWithCallback(command, null, delayMillis, priority);
		}
		
		/**
		 * Wraps the task so that it dequeues itself when it starts and, in finally, clears
		 * mRunning and starts the next one, so a throwing task does not stall the queue.
		 */
		public void enqueueWithCallback(final Runnable task, final Runnable onComplete, long delayMillis, int priority) {
			if (task == null) return;
			DelayedTask dt = new DelayedTask() {
				@Override
				public void run() {
					synchronized (SerialQueue.this) {
						queue.remove(task);
						taskMap.remove(task);
					}
					try {
						task.run();
						if (onComplete != null) {
							TaskExecutor.getMainHandler().post(onComplete);
						}
					} finally {
						synchronized (SerialQueue.this) {
							mRunning = false;
						}
						scheduleNext();
					}
				}
			};
			dt.task = task;
			dt.onComplete = onComplete;
			dt.delayMillis = delayMillis;
			dt.priority = priority;
			synchronized (this) {
				// Enqueuing a task that is already waiting moves it to the end and replaces its
				// wrapper, so each Runnable appears in the queue at most once.
				queue.remove(task);
				queue.add(task);
				taskMap.put(task, dt);
			}
			scheduleNext();
		}
		
	}
    
    
    /**
     * Posts to the main thread after the delay; a null runnable is ignored.
     */
    public static void postDelayed2(Runnable runnable, long delayMillis) {
		if (runnable == null) return;
		getMainHandler().postDelayed(runnable, delayMillis);
	}
    
    private static Thread mainThread = null;
	/**
	 * Compares the current thread with the main looper's thread, which is looked up once and
	 * cached.
	 */
	public static boolean isMainThread() {
		Thread thread = Thread.currentThread();
		if (mainThread == null) {
			Looper looper = Looper.getMainLooper();
			if (looper != null) {
				mainThread = looper.getThread();
			}
		}
		return mainThread == thread;
	}
    
    /**
     * Created on the main looper, so every callback posted through it runs on the main thread.
     */
    private static HandlEx getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new HandlEx("MainThreadHandler + 8", Looper.getMainLooper());
        }
        return mainHandler;
    }
    
    /**
     * Runs one task on the main thread when the main message queue next goes idle or after 10
     * seconds, whichever comes first. Each path cancels the other and removes the task from
     * idleTasks.
     */
    private static class IdleTask implements MessageQueue.IdleHandler {
		/**
		 * Read by reflection from the main looper's mQueue field; when it is null, schedule throws
		 * and stop does nothing.
		 */
		private static final MessageQueue mainQueue = 
				(MessageQueue) ReflectionHelper.getFieldValue(Looper.getMainLooper(), "mQueue");
		private static final Handler mHandler = new HandlEx("IdleHandler", Looper.getMainLooper());
		private Runnable target;
		private final Runnable idleCallback = new Runnable() {
			@Override
			public void run() {
				if (mainQueue != null) {
					mainQueue.removeIdleHandler(IdleTask.this);
				}
				target.run();
				synchronized (idleTasks) {
					idleTasks.remove(target); // 任务这里结束
				}
			}
		};

		public IdleTask(Runnable command) {
			target = command;
		}

		@Override
		public boolean queueIdle() {
			mHandler.removeCallbacks(idleCallback);
			target.run();
			synchronized (idleTasks) {
				idleTasks.remove(target); // 任务这里结束
			}
			// Returning false unregisters this idle handler after one call.
			return false; // one shot
		}

		/**
		 * The 10-second fallback is posted before the idle handler is added, so the task still
		 * runs if the queue never goes idle.
		 */
		public void schedule() {
			if (mainQueue == null) {
				throw new Error("CustomIdelHandler main thread queue is null!");
			}
			mHandler.postDelayed(idleCallback, 10000); // 10秒后触发
			mainQueue.addIdleHandler(this);
		}

		public void stop() {
			if (mainQueue != null) {
				mainQueue.removeIdleHandler(this);
				mHandler.removeCallbacks(idleCallback);
			}
		}
	}
    
    /**
     * 当消息队列空闲的时候执行任务，用于一些在主线程中比较耗时，又不那么重要的任务，优先级低于连贯的任务，
     * 但是高于永远不能够得到队列空闲调用。有10秒缺省的执行时间，为了防止某些情况下消息队列一直不得空闲导致任务永远不能够执行
     * 如果确定这个队列不会出现经常被使用的状况，就可以使用这个方法保证任务能够得到执行的机会。
     * 但是注意，这个任务并不是在当前消息执行完就能保证立即执行，它取决于消息队列的状况，如果下个消息正忙，有可能延时（在出现卡顿的情况下）
     * 请谨慎使用这个方法，这个方法也不能像handler中那样保证刚好在UI刷新的间隙执行
     * 仅用于主线程空闲执行
     * @param task
     */
    public static void executeOnIdle(Runnable task) {
		IdleTask idleTask = new IdleTask(task);
		synchronized (idleTasks) {
			// The map entry lets cancelIdle find this IdleTask through the caller's Runnable.
			idleTasks.put(task, idleTask);
		}
		idleTask.schedule();
	}

	public static void cancelIdle(Runnable task) {
		if (task == null) return;
		getMainHandler().removeCallbacks(task);
		IdleTask idleTask = null;
		synchronized (idleTasks) {
			idleTask = idleTasks.remove(task);
		}
		if (idleTask != null) {
			// stop removes both the idle handler and the 10-second fallback.
			idleTask.stop();
		}
	}
    
    /**
     * 给定优先级， 包含runnable对象与对应的优先级 
     */
    private abstract static class RecyclableTask implements Prioritized, Comparable, Runnable{
        
    	/**
    	 * task, onComplete and priority are set by executeTask after obtain, and reset clears them
    	 * on recycle.
    	 */
    	Runnable task = null;
        Runnable onComplete = null;
        int priority;

        @Override
        public int compareTo(Object another) {
            return comparePriority((Prioritized) another);
        }

        @Override
        public int getPriority() {
            return priority;
        }

        @Override
        public int hashCode() {
            return priority;
        }

        /**
         * Returns the other value minus this one: this 0 and another 10 gives 10, so a larger
         * value on the other side makes this compare greater.
         */
        public int comparePriority(Prioritized another) {
            return another.getPriority() - priority;
        }
        
        private void reset() {
        	task = null;
            onComplete = null;
            priority = Process.THREAD_PRIORITY_BACKGROUND;
        }
        
        /**
         * Singly linked free list with pool as its head and nextInPool as the link; poolSize caps
         * it at 100, all under poolLock.
         */
        private RecyclableTask nextInPool;
        
        private static RecyclableTask pool;
        private static final Object poolLock = new Object();
        private static int poolSize = 0;
        
        /**
         * Pops the head of the free list, or returns null when it is empty so the caller builds a
         * new instance.
         */
        public static RecyclableTask obtain() {
            synchronized (poolLock) {
                if (pool != null) {
                    RecyclableTask result = pool;
                    pool = result.nextInPool;
                    result.nextInPool = null;
                    poolSize--;
                    return result;
                }
                return null;
            }
        }
        
        void recycle() {
            reset();
            synchronized (poolLock) {
                // Once 100 wrappers are pooled, any further ones are dropped and left to the
                // garbage collector.
                if (poolSize < 100) {
                	nextInPool = pool;
                	pool = this;
                    poolSize++;
                }
            }
        }
    }
    
    /**
     * Adds the delay that SerialQueue passes to executeTask when the task reaches the head.
     */
    private abstract static class DelayedTask extends RecyclableTask {
        long delayMillis;
    }
    
    /**
     * Lets a caller attach any object to a runnable and read it back.
     */
    public abstract static class TagRunnable implements Runnable {
    	private Object tag;
    	public void setTag(Object tag) {
    		this.tag = tag;
    	}
    	
    	public Object getTag() {
    		return tag;
    	}
    }
    
    private static String getStackTraceString(Throwable tr) {
    	return Log.getStackTraceString(tr);
    }
}
