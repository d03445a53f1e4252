package com.duowan.basesdk.fileloader;

import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 下载队列
 */
public class DownloadQueue
{

    private ArrayList<FileTask> pendingTasks = new ArrayList<FileTask>();
    private HashMap<String, FileTask> runningTasks = new HashMap<String, FileTask>();
    private Handler handler;

    private final int maxConcurrent = 5;

    private Executor submitExecutor;
    private Executor workerExecutor;

    /**
     * Holds every queued or running task by key; all lookups, duplicate checks and cancels go
     * through it.
     */
    private HashMap<String, FileTask> taskMap = new HashMap<String, FileTask>();

    public DownloadQueue(Handler handler)
    {
        // submitExecutor moves enqueue bookkeeping off the caller's thread; workerExecutor runs
        // the transfers.
        submitExecutor = Executors.newFixedThreadPool(this.maxConcurrent);
        workerExecutor = Executors.newFixedThreadPool(this.maxConcurrent);
        this.handler = handler;
    }

	/**
	 * 入队
	 */
	public void enqueue(final FileTask task) {
		submitExecutor.execute(new Runnable() {

			@Override
			public void run() {
				synchronized (pendingTasks) {
					// For a duplicate key the existing task keeps running, and the new request
					// only swaps in its callback. A cancelled task reports nothing more, so the new
					// request takes its place.
					final FileTask existing = taskMap.get(task.key);
					if (existing == null || existing.cancelled) {
						FileLoader.log("下载任务不存在，新建个任务！");
						taskMap.put(task.key, task);
						pendingTasks.add(task);
						startNext();
					} else {
						// The previous callback gets no further events; the new one is caught up
						// at once with onStart and the current progress.
						existing.callback = task.callback;

						if (existing.callback != null) {
							handler.post(new Runnable() {

								@Override
								public void run() {
									FileLoader.log("下载任务已经存在，当前进度：" + existing.progress);
									FileCallback callback = existing.callback;
									if (callback != null) {
										callback.onStart(existing.key);
										callback.onProgress(existing.key, existing.progress);
									}
								}
							});
						}
					}
				}
			}
		});
    }

    public void startNext()
    {
        synchronized (pendingTasks)
        {
        synchronized (runningTasks)
        {
            if (this.runningTasks.size() <= this.maxConcurrent && this.pendingTasks.size() > 0)
            {
                // Tasks start in the order they were enqueued.
                FileTask nextTask = pendingTasks.remove(0);
                if (nextTask != null)
                {
                    runningTasks.put(nextTask.key, nextTask);
                    workerExecutor.execute(nextTask);
                }
            }

        }
        }
    }

	/**
	 * 移除
	 * 
	 * @param task
	 */
	public void remove(FileTask task) {
		// Called by a finishing task before startNext, so its key can be enqueued again. A task
		// that a new request replaced after its cancel leaves the new task's entries.
		synchronized (pendingTasks) {
			if (runningTasks.get(task.key) == task) runningTasks.remove(task.key);
			if (taskMap.get(task.key) == task) taskMap.remove(task.key);
		}
	}
	
	/**
	 * Returns -1 for an unknown key, otherwise a percent from 0 upward.
	 */
	public int getCurrentProg(String targetKey)
    {
		FileTask fileTask = taskMap.get(targetKey);
		if (fileTask != null)
        {
			return fileTask.progress;
		}
        return -1;
	}

	public boolean isLoading(String key)
    {
		if (TextUtils.isEmpty(key))
        {
			return false;
		}
		return taskMap.get(key) != null ? true : false;
	}

	public void cancel(String targetKey)
    {
		if (TextUtils.isEmpty(targetKey))
        {
			return;
		}

		synchronized (runningTasks) {
			FileTask fileTask = taskMap.get(targetKey);
			if (fileTask != null) {
				// The callback is cleared first so no further events reach the caller, and then
				// the task is flagged to stop.
				fileTask.callback = null;
				fileTask.cancel();
			}
		}
	}
}
