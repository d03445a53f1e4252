/*
 * Background thread that takes requests from a blocking queue and hands each one to TaskExecutor
 * as a NetworkTask, so the network work runs on executor threads and this thread only dequeues. A
 * task first waits while the dispatcher's shared cancelled flag is set, drops cancelled requests,
 * runs the request on its own Network, and either finishes on a handled 304 or parses, delivers
 * and caches the result. Every failure reaches the request's error delivery.
 */
package com.yy.mobile.http;

import android.os.Process;

import com.yy.mobile.util.taskexecutor.TaskExecutor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class NetworkDispatcher extends Thread {

    /**
     * Source of the shared pause flag that every task checks before running.
     */
    private RequestDispatcher delivery;
    private BlockingQueue<Request> queue;
    /** Used for telling the thread to die. */
    private volatile boolean quit;

    public NetworkDispatcher(BlockingQueue<Request> queue, RequestDispatcher delivery) {
        this.queue = queue;
        this.delivery = delivery;
    }

    @Override
    public void run() {
        // Background priority keeps dequeuing from competing with UI threads.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);//10=THREAD_PRIORITY_BACKGROUND
        while (true) {
            Request request;
            try {
                // Blocks until a request is queued.
                request = queue.take();
            } catch (InterruptedException e) {
                if(HttpLog.isDebug()) HttpLog.debug(getName()+" NetworkDispatcher interrupted.");
                // An interrupt ends the thread only if quit is set; otherwise the loop goes back
                // to waiting.
                if(quit){ //退出标志为true 退出NetworkDispatcher
                    if(HttpLog.isDebug()) HttpLog.debug(getName() + " NetworkDispatcher quit.");
                    return;
                }
                continue;
            } catch (NullPointerException e) {
                HttpLog.logThrowable(e, getName()+" Unhandled exception "+e.toString());
                continue;
            }
            // Submitted at priority 0, so several requests can run at once on executor threads.
            TaskExecutor.executeWithPriority(new NetworkTask(request), 0, 0);
        }
    }

    /**
     * Blocks on the flag's monitor while it is true, until a thread calls notify on the same
     * object. The flag is checked once; an interrupt returns at once and the request goes ahead.
     */
    private void waitIfPaused() {
        AtomicBoolean o = delivery.getCancelled();
        synchronized (o) {
            if (o.get()) {
                HttpLog.verbose(getName() + " Network Wait for pause");
                try {
                    o.wait();
                } catch (InterruptedException e) {
                    HttpLog.logThrowable(e, getName() + " Network Wait for pause interrupted");
                    return;
                }
                HttpLog.verbose(getName()+" Network Resume pause");
            }
        }
    }

    private void postError(Request<?> request, RequestError error) {
        request.deliverError(error);
    }

    /**
     * Carries one request through the network, parse, deliver and cache steps on an executor
     * thread.
     */
    class NetworkTask implements Runnable{
        private Request request = null;
        NetworkTask(Request request){
            this.request = request;
        }
        @Override
        public void run() {
            try{
                // The pause comes first, so a request cancelled while paused is dropped by the
                // check below.
                waitIfPaused();
                HttpLog.verbose(getName() + " Network queue take", request.getUrl());

                if (request.isCanceled()) {
                    request.discardCancelled(getName() + " Network discard cancelled");
                    return;
                }

                // Perform the network http.
                ResponseData responseData = request.getNetwork().performRequest(request);
                HttpLog.verbose(getName()+" Network http complete response="+responseData);

                // If the server returned 304 and the request checks for it,
                // we're done -- don't deliver the response again.
                if (responseData.notModified && request.shouldCheckNotModified()) {
                    request.finishNotModified(getName() + " Network not modified");
                    return;
                }

                // Parse the response here on the worker thread.
                request.parseResponse(responseData);
                HttpLog.verbose(getName()+" Network parse complete");

                request.markDelivered();

                request.finish();
                // Write to cache if applicable.
                if (request.shouldCache() && request.getParsedResponse().cacheEntry != null) {
                    request.getCache().put(request.getKey(), request.getParsedResponse().cacheEntry);
                    HttpLog.verbose(getName() + " Network cache written");
                }


            }catch (RequestError e){
                postError(request, e);
            }catch (Exception e){
                HttpLog.logThrowable(e, getName()+" Unhandled exception "+e.toString());
                request.deliverError(new RequestError(e));
            }catch (Error e){
                HttpLog.logThrowable(e, getName()+" Unhandled error "+e.toString());
                request.deliverError(new RequestError(e));
            }
        }
    }
}
