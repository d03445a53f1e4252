/*
 * Downloads files over OkHttp, running at most ten at once and queueing the rest, with every
 * bookkeeping step serialized through one Handler on the looper from ThreadUtil.getWorkLooper.
 * Public calls and OkHttp callbacks only post messages. The handler thread moves tasks from
 * pendingTasks into activeTasks, starts the calls, and delivers every DownloadCallback method. A
 * finished or failed call frees its slot and posts a pump message, which starts the next waiting
 * tasks in order. Tasks are keyed by URL string, so one URL can be pending or active only once at
 * a time.
 */
package com.dalvitix.muslim.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import com.dalvitix.muslim.base.thread.ThreadUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 支持以下功能：
 * 1、同时下载多个文件，超出最大下载数的任务进入队列等待
 * 2、发送下载任务后，会收到回调结果告知任务已在队列或下载中
 * 3、在下载队列中或下载中的任务，可以使它们不再执行回调
 * 4、在任务执行完成后，包括失败后会自动从任务列表中清除
 */
public class DownloadManager {
    /**
     * startPendingTasks keeps activeTasks at or below this count; further tasks wait in
     * pendingTasks.
     */
    private static final int MAX_TASK_SIZE = 10; //超出最大值的任务进入队列
    private static final int MSG_ENQUEUE = 1; //下载队列
    private static final int MSG_PUMP = 2; //发动执行待下载的任务
    private static final int MSG_CANCEL = 3; //取消下载任务
    private static final int MSG_DETACH_CALLBACK = 4; //移除下载的回调
    private static final int MSG_ON_FAILURE = 5; //下载失败
    private static final int MSG_ON_ERROR = 6; //下载时出错
    private static final int MSG_ON_RESPONSE = 7; //下载完成
    private static final int MSG_ON_PROGRESS = 8; //更新下载数据
    private static final int MSG_COMPLETE = 9; //下载完成

    private static DownloadManager instance;

    private Context mContext;
    /**
     * Touched only from handler messages, so a plain LinkedList serves, and tasks leave it in FIFO
     * order.
     */
    private LinkedList<DownloadTask> pendingTasks = new LinkedList<>();
    /**
     * Synchronized because onCallResponse reads it on an OkHttp thread while the handler thread
     * adds and removes entries.
     */
    private Map<String, DownloadTask> activeTasks = Collections.synchronizedMap(new HashMap<String, DownloadTask>());
    private OkHttpClient mHttpClient;
    private DownloadHandler handler;

    private DownloadManager(Context context) {
        // Keeping only the application context lets the singleton outlive any Activity that first
        // requested it.
        mContext = context.getApplicationContext();
        // The 25 second call timeout covers the whole call, including reading the body, so a long
        // download on a slow link fails as a timeout.
        mHttpClient = new OkHttpClient.Builder()
                .callTimeout(25, TimeUnit.SECONDS)
                .build();
        handler = new DownloadHandler();
    }

    public static DownloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 入队并执行任务
     *
     * @param url           文件的URL
     * @param tag           任务标记，回调时带回
     * @param uiCallback    下载结果回调
     */
    public void enqueue(String url, Object tag, DownloadCallback uiCallback) {
        DownloadTask task = new DownloadTask();
        task.url = url;
        task.tag = tag;
        task.callback = uiCallback;
        // The task is only built here; validation and the enqueue result happen later on the
        // handler thread.
        Message msg = Message.obtain();
        msg.what = MSG_ENQUEUE;
        msg.obj = task;
        handler.sendMessage(msg);
    }

    /**
     * 取消下载任务，会从队列或正在下载的任务中移除
     *
     * @param url
     */
    public void cancel(String url) {
        Message msg = Message.obtain();
        msg.what = MSG_CANCEL;
        msg.obj = url;
        handler.sendMessage(msg);
    }

    public OkHttpClient getHttpClient() {
        return mHttpClient;
    }

    private void handleRequest(DownloadTask task) {
        // Results follow the onEnqueueResult contract. An empty URL gives -1; a URL already
        // pending or active gives 1 and the new task is dropped; otherwise the result is 0.
        if (TextUtils.isEmpty(task.url)) {
            if (task.callback != null) {
                task.callback.onEnqueueResult(-1);
            }
            task.callback = null;
            return;
        }
        if (isQueued(task.url)) {
            if (task.callback != null) {
                task.callback.onEnqueueResult(1);
            }
            task.callback = null;
            return;
        }
        pendingTasks.add(task);
        // The pump message cannot run until this method returns on the same thread, so
        // onEnqueueResult(0) always arrives before onStart.
        sendPumpMessage();
        if (task.callback != null) {
            task.callback.onEnqueueResult(0);
        }
    }

    /**
     * 执行等待队列中的任务
     */
    private void startPendingTasks() {
        // Fills free slots from the head of the queue; with 9 active and 3 pending, one task
        // starts and two keep waiting.
        while (activeTasks.size() < MAX_TASK_SIZE) {
            DownloadTask task = pendingTasks.poll();
            if (task == null) {
                return;
            }
            activeTasks.put(task.url, task);
            startCall(task);
        }
    }

    /**
     * 无论任务是在等待队列还是下载中的线程，都将其移除
     * @param url
     */
    private void removeTask(String url) {
        DownloadTask pendingTask = null;
        Iterator<DownloadTask> it = pendingTasks.iterator();
        while (it.hasNext()) {
            pendingTask = it.next();
            if (pendingTask.url.equals(url)) {
                it.remove();
                break;
            }
            pendingTask = null;
        }

        // The active map is checked only when the URL was not pending, so at most one task is
        // removed per call.
        if (pendingTask == null) {
            pendingTask = activeTasks.remove(url);
        }

        if (pendingTask != null) {
            if (pendingTask.call != null) {
                // Cancelling makes the call end in a failure or error message. handleFailure then
                // finds no task, skips onFailure and sends the pump that refills the freed slot.
                pendingTask.call.cancel();
            }
            // Clearing the callback means the removed task reports nothing more, even to code that
            // still holds the task object.
            pendingTask.call = null;
            pendingTask.tag = null;
            pendingTask.url = null;
            pendingTask.callback = null;
        }
    }

    /**
     * Leaves the download running but silences it: the task keeps its slot and its file is still
     * saved, but no callbacks fire.
     */
    private void detachCallback(String url) {
        for (Map.Entry<String, DownloadTask> entry : activeTasks.entrySet()) {
            if (entry.getKey().equals(url)) {
                entry.getValue().callback = null;
                return;
            }
        }

        for (DownloadTask task : pendingTasks) {
            if (task.url.equals(url)) {
                task.callback = null;
                return;
            }
        }
    }

    /**
     * Network failures and save errors both end here. The task is removed, reported once through
     * onFailure, and its slot is freed.
     */
    private void handleFailure(String url, Throwable throwable) {
        DownloadTask task = activeTasks.remove(url);
        if (task != null) {
            if (task.callback != null) {
                task.callback.onFailure(task.url, task.tag, throwable);
            }

            task.url = null;
            task.tag = null;
            task.callback = null;
            task.call = null;
        }
        // Pumps even when no task was found, for example after a cancel, so waiting tasks still
        // start.
        sendPumpMessage();
    }

    /**
     * Runs after dispatchComplete for a successful save, because saveBody posts MSG_COMPLETE
     * before onCallResponse posts MSG_ON_RESPONSE. By this point onSuccess has already fired, and
     * only cleanup and the pump remain.
     */
    private void finishTask(String url) {
        DownloadTask task = activeTasks.remove(url);
        if (task != null) {
            task.url = null;
            task.tag = null;
            task.callback = null;
            task.call = null;
        }
        sendPumpMessage();
    }

    private void dispatchProgress(DownloadProgress progress) {
        // Progress for a URL that is no longer active, such as a cancelled one, is dropped.
        DownloadTask task = activeTasks.get(progress.url);
        if (task != null) {
            if (task.callback != null) {
                task.callback.onProgress(task.url, task.tag, progress.bytesDone, progress.totalBytes);
            }
        }
    }

    private void dispatchComplete(DownloadResult result) {
        // Only reports the result; the task is removed by the MSG_ON_RESPONSE that follows.
        DownloadTask task = activeTasks.get(result.url);
        if (task != null) {
            if (task.callback != null) {
                task.callback.onSuccess(task.url, task.tag, result.file);
            }
        }
    }

    /**
     * Checks both the active keys and the pending queue, so a duplicate is caught whether or not
     * it has started.
     */
    private boolean isQueued(String url) {
        for (Map.Entry<String, DownloadTask> entry : activeTasks.entrySet()) {
            if (entry.getKey().equals(url)) {
                return true;
            }
        }

        for (DownloadTask task : pendingTasks) {
            if (task.url.equals(url)) {
                return true;
            }
        }

        return false;
    }

    private void sendPumpMessage() {
        Message msg = Message.obtain();
        msg.what = MSG_PUMP;
        handler.sendMessage(msg);
    }

    private void startCall(DownloadTask task) {
        // onStart fires on the handler thread before the request is sent.
        if (task.callback != null) {
            task.callback.onStart(task.url, task.tag);
        }

        Request request = new Request.Builder().url(task.url).tag(task.url).build();
        task.call = mHttpClient.newCall(request);
        task.call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The URL string given at enqueue, kept as the request tag, is the key for finding
                // the task on the handler thread.
                String url = (String) call.request().tag();
                Message msg = Message.obtain();
                msg.what = MSG_ON_FAILURE;
                msg.obj = new Pair<>(url, e);
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on an OkHttp thread, so the body read and the file write happen off the
                // handler thread.
                onCallResponse(call, response);
            }
        });
    }

    /**
     * 下载OkHttp返回的数据，并保存文件。
     *
     * @param call
     * @param response
     * @throws IOException
     */
    private void onCallResponse(Call call, Response response) throws IOException {
        String url = (String) call.request().tag();
        // If the task was cancelled before the response arrived, the body is closed unread.
        // MSG_ON_RESPONSE still goes out, so finishTask runs and pumps.
        DownloadTask task = activeTasks.get(url);
        Message msg = Message.obtain();
        try {
            if (task != null) {
                // A non-2xx status becomes an IOException such as "HTTP 404", reported through
                // onFailure like a network error.
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IOException("HTTP " + response.code());
                }
                File temp = MediaFileUtils.createCacheFile(mContext, "tmp");
                saveBody(response.body(), temp, task);
            } else {
                response.close();
            }
            msg.what = MSG_ON_RESPONSE;
            msg.obj = url;
        } catch (Throwable ex) {
            msg.what = MSG_ON_ERROR;
            msg.obj = new Pair<>(url, ex);
        }
        handler.sendMessage(msg);
    }

    private void saveBody(ResponseBody body, File temp, DownloadTask
            task) throws Throwable {
        InputStream is = null;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            if (temp.exists()) {
                temp.delete();
            }

            is = body.byteStream();
            // contentLength is -1 when the server sends no length, which makes bytesDone >=
            // totalSize true on every read.
            long totalSize = body.contentLength();
            bis = new BufferedInputStream(is);
            bos = new BufferedOutputStream(new FileOutputStream(temp));
            int num;
            long bytesDone = 0;
            byte[] buffer = new byte[1024];
            long lastSaved = 0;
            while ((num = bis.read(buffer)) != -1) {
                bytesDone += num;
                bos.write(buffer, 0, num);

                long now = System.currentTimeMillis();
                // Progress is throttled to about once a second, plus the final chunk. Because
                // lastSaved starts at 0, the first read always reports. With a known length of
                // 5000 bytes and fast reads, reports come after the first read and again when
                // bytesDone reaches 5000.
                if (now - lastSaved >= 1000L || bytesDone >= totalSize) {
                    lastSaved = now;
                    // 更新进度
                    Message msg = Message.obtain();
                    msg.what = MSG_ON_PROGRESS;
                    msg.obj = new DownloadProgress(task.url, bytesDone, totalSize);

                    handler.sendMessage(msg);
                }
            }

            // The streams are closed before MSG_COMPLETE is posted, so the file is fully flushed
            // when onSuccess receives it.
            try {
                bos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                bis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // 通知下载完成
            Message msg = Message.obtain();
            msg.what = MSG_COMPLETE;
            msg.obj = new DownloadResult(task.url, temp);

            handler.sendMessage(msg);

        } catch (Throwable e) {
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Rethrown after closing, so onCallResponse turns it into MSG_ON_ERROR.
            throw e;
        }
    }

    /**
     * url keys activeTasks and also serves as the request tag. call stays null until startCall
     * runs. The fields are nulled when the task is removed, fails or finishes.
     */
    private static class DownloadTask {
        String url;
        Object tag;
        DownloadCallback callback;
        Call call;
    }

    private class DownloadHandler extends Handler {

        public DownloadHandler() {
            // Binding to one looper makes every message run serially on one thread, which is what
            // lets handler-side code change the task lists without its own locking.
            super(ThreadUtil.getWorkLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ENQUEUE:
                    handleRequest((DownloadTask) msg.obj);
                    break;
                case MSG_PUMP:
                    startPendingTasks();
                    break;
                case MSG_CANCEL:
                    removeTask((String) msg.obj);
                    break;
                case MSG_DETACH_CALLBACK:
                    detachCallback((String) msg.obj);
                    break;
                case MSG_ON_ERROR:
                case MSG_ON_FAILURE:
                    Pair<String, Throwable> pair1 = (Pair<String, Throwable>) msg.obj;
                    handleFailure(pair1.first, pair1.second);
                    break;
                case MSG_ON_RESPONSE:
                    finishTask((String) msg.obj);
                    break;
                case MSG_ON_PROGRESS:
                    dispatchProgress((DownloadProgress) msg.obj);
                    break;
                case MSG_COMPLETE:
                    dispatchComplete((DownloadResult) msg.obj);
                default:
                    break;
            }
        }
    }

    /**
     * Carries one progress report from the OkHttp thread to dispatchProgress.
     */
    private static class DownloadProgress {
        public DownloadProgress(String url, long bytesDone, long totalSize) {
            this.url = url;
            this.bytesDone = bytesDone;
            this.totalBytes = totalSize;
        }

        String url;
        long bytesDone;
        long totalBytes;
    }

    /**
     * Carries the saved temp file from the OkHttp thread to dispatchComplete.
     */
    private static class DownloadResult {
        public DownloadResult(String url, File file) {
            this.url = url;
            this.file = file;
        }

        String url;
        File file;
    }

    /**
     * 提供文件下载情况的回调
     */
    public interface DownloadCallback {
        /**
         * 下载请求入队结果回调
         *
         * @param result - 0：入队成功 1：已在队列或下载中 -1：URL为空，入队失败
         */
        void onEnqueueResult(int result);

        /**
         * 文件开始下载时的回调
         *
         * @param url 文件的URL
         * @param tag 任务标记
         */
        void onStart(String url, Object tag);

        /**
         * 文件下载进度的回调
         *
         * @param url         文件的URL
         * @param tag         任务标记
         * @param currentSize
         * @param totalSize
         */
        void onProgress(String url, Object tag, long currentSize, long totalSize);

        /**
         * 文件加载完成成功时的回调
         *
         * @param url 文件的URL
         * @param tag 任务标记
         */
        void onSuccess(String url, Object tag, File file);

        /**
         * 文件下载失败时的回调
         *
         * @param url
         * @param throwable 失败原因
         */
        void onFailure(String url, Object tag, Throwable throwable);
    }
}
