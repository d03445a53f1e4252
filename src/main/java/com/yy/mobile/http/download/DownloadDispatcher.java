/*
 * Queues DownloadTask objects and runs at most maxDownloads of them at once on a lazily built
 * thread pool. dispatchNext moves one task from readyQueue to runningQueue and submits it. The
 * task downloads on a pool thread, then onTaskFinished removes it and calls dispatchNext again, so
 * queued tasks start as slots free up. The same limit is applied as the per-host request cap of
 * the OkHttp client's dispatcher. All queue access goes through methods synchronized on this
 * object.
 */
package com.yy.mobile.http.download;

import android.support.annotation.Nullable;

import com.yy.mobile.http.HttpClientManager;
import com.yy.mobile.util.log.LogFacade;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.internal.Util;

class DownloadDispatcher {


    private int maxDownloads;
    private OkHttpClient mHttpClient;
    private final Deque<DownloadTask> readyQueue = new LinkedList<>();
    private final Deque<DownloadTask> runningQueue = new ArrayDeque<>();


    @Nullable
    private ExecutorService executorService;

    DownloadDispatcher(int maxDownloads) {
        this.maxDownloads = maxDownloads;
        // The per-host cap is set on this client's OkHttp dispatcher to match the download limit.
        mHttpClient = HttpClientManager.getInstance().getClient(5);
        mHttpClient.dispatcher().setMaxRequestsPerHost(this.maxDownloads);
        LogFacade.info("Downloader", "init Max Downloading Count: %s", this.maxDownloads);
    }


    void setMaxDownloads(int max) {
        this.maxDownloads = max;
        LogFacade.info("Downloader", "set Max Downloading Count: %s", this.maxDownloads);
        // dispatchNext starts at most one non-canceled task per call. Raising the limit from 2 to
        // 4 therefore starts one queued task here, and the rest start as running tasks finish.
        dispatchNext();
        mHttpClient.dispatcher().setMaxRequestsPerHost(this.maxDownloads);
    }

    private synchronized void dispatchNext() {
        // 如果正在下载的个数小于最大的并发数，开始执行任务
        // 否则任务会一直留在队列中
        if (runningQueue.size() < maxDownloads && !readyQueue.isEmpty()) {
            DownloadTask task = readyQueue.removeFirst();
            // 取消状态，即不开始也不回调，则不交给线程池，也不加入runningQueue
            if (task.isCanceled()) {
                LogFacade.info("Downloader", "Had been Canceled! url:" + task.getTargetFile().getAbsolutePath());
                // Recurse so that a canceled entry does not use up this dispatch; the next queued
                // task is tried instead.
                dispatchNext();
                return;
            }
            startTask(task);
            runningQueue.add(task);
        }
    }

    private synchronized ExecutorService executorService() {
        if (executorService == null) {
            // Core size 0 with a SynchronousQueue means each submit reuses an idle thread or
            // creates a new one, and idle threads end after 60 s. The number of concurrent
            // downloads is bounded by maxDownloads, not by the pool.
            executorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                    new SynchronousQueue<>(), Util.threadFactory("Download Dispatcher", false));
        }
        return executorService;
    }

    private void startTask(final DownloadTask task) {
        LogFacade.info("Downloader", "Perform Download! Task: " + task.getTargetFile().getName());
        executorService().submit(() -> runTask(task));
    }


    private void runTask(DownloadTask task) {
        task.download();
        // download catches every Throwable itself, so this runs after both success and failure and
        // frees the slot.
        onTaskFinished(task);
    }

    private synchronized void onTaskFinished(DownloadTask task) {
        // remove returns false if the task was not in runningQueue. That result is only logged.
        boolean remove = runningQueue.remove(task);
        LogFacade.info("Downloader", "Finish Download: " + task.getTargetFile().getName() + " Remove " + remove);
        dispatchNext();
    }


}
