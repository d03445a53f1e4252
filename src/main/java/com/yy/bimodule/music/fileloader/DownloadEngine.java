/*
 * Queues and runs file downloads keyed by URL on a fixed worker pool with limited concurrency.
 * enqueue hands each request to a separate pool, so the calling thread does not wait on the shared
 * lock. That pool either registers a new task or attaches the caller's listener to the task
 * already loading that URL. scheduleNext moves the oldest pending task into the running map and
 * onto the worker pool. A finishing task calls removeTask and then scheduleNext to pull the next
 * one. All three collections are guarded by the pendingTasks monitor.
 */
package com.yy.bimodule.music.fileloader;

import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DownloadEngine {

    private Handler handler;

    /**
     * FIFO queue of tasks waiting for a worker slot, where index 0 starts first; its monitor also
     * guards the two maps.
     */
    private ArrayList<FileLoader2> pendingTasks = new ArrayList<>();
    /**
     * Tasks handed to the worker pool, keyed by URL, until removeTask drops them.
     */
    private HashMap<String, FileLoader2> runningTasks = new HashMap<>();
    /**
     * Every queued or running task by URL; it drives deduplication in enqueue, progress lookups,
     * isLoading and cancel.
     */
    private HashMap<String, FileLoader2> taskMap = new HashMap<>();

    /**
     * Sets the size of both pools, and scheduleNext compares the running count against it.
     */
    private final int maxConcurrent = 5;
    private Executor enqueueExecutor = Executors.newFixedThreadPool(maxConcurrent);
    private Executor workExecutor = Executors.newFixedThreadPool(maxConcurrent);

    /**
     * Receives the listener replays for repeated requests; MusicFileLoader passes one bound to the
     * main looper.
     */
    public DownloadEngine(Handler handler) {
        this.handler = handler;
    }

    public void enqueue(final FileLoader2 task) {
        enqueueExecutor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (pendingTasks) {
	                // A repeat request for a queued or running URL starts no new download. Its
	                // listener replaces the old one and is replayed onStart and the last progress.
	                // A cancelled task reports nothing more, so the new request takes its place.
	                final FileLoader2 existing = taskMap.get(task.url);
	                if (existing == null || existing.cancelled) {
		                taskMap.put(task.url, task);
	                	pendingTasks.add(task);
	                	scheduleNext();
	                } else {
		                existing.listener = task.listener;
		                if (existing.listener != null) {
			                // The replay runs on the handler's thread, and the listener is checked
			                // again there because cancel may clear it between posting and running.
			                handler.post(new Runnable() {
				                @Override
				                public void run() {
					                synchronized (pendingTasks) {
						                if (existing.listener != null) {
							                existing.listener.onStart(existing.url);
							                // DownloadTask stores each new percent in retryCount,
							                // so a listener that joins late catches up at once.
							                existing.listener.onProgress(existing.url, existing.retryCount);
						                }
					                }
				                }
			                });
		                }
	                }
                }
            }
        });
    }

    /**
     * Starts at most one pending task per call; each enqueue of a new task and each finished
     * download trigger one call, which keeps the queue draining.
     */
    public void scheduleNext() {
        synchronized (pendingTasks) {
        	// While the running map is over the limit nothing starts; the pending task waits for
        	// the next call.
        	if (runningTasks.size() > maxConcurrent)
        		return;
        	if (pendingTasks.size() > 0) {
        		FileLoader2 task = pendingTasks.remove(0);
        		if (task != null) {
                    // Recorded as running before execution so removeTask can find it when the task
                    // finishes.
                    runningTasks.put(task.url, task);
                    workExecutor.execute(task);
        		}
        	}
        }
    }

    public void removeTask(FileLoader2 task) {
    	// A task that a new request replaced after its cancel leaves the new task's entries.
    	synchronized (pendingTasks) {
    		if (runningTasks.get(task.url) == task) runningTasks.remove(task.url);
    		if (taskMap.get(task.url) == task) taskMap.remove(task.url);
    	}
    }

    /**
     * Returns the percent stored on the URL's task, or -1 when no task is queued or running for
     * it.
     */
    public int getCurrentProg(String fileUrl) {
    	FileLoader2 task = taskMap.get(fileUrl);
    	return task != null ? task.retryCount : -1;
    }

    /**
     * True only for a non-empty URL that has a queued or running task.
     */
    public boolean isLoading(String fileUrl) {
        return !TextUtils.isEmpty(fileUrl) && taskMap.get(fileUrl) != null;
    }

    /**
     * The listener is cleared first so nothing more reaches the caller; the task then keeps its
     * map entry until its own finally block calls removeTask.
     */
    public void cancel(String fileUrl) {
		if (TextUtils.isEmpty(fileUrl))
			return;
        synchronized (pendingTasks) {
			FileLoader2 task = taskMap.get(fileUrl);
			if (task != null) {
				task.listener = null;
				task.cancel();
			}
        }
    }
}
