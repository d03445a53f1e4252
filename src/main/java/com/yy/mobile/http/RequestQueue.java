/*
 * Schedules requests into a cache stage and a network stage, both priority queues ordered by
 * Request.compareTo. enqueue filters, registers and numbers a request, then routes it.
 * Non-cacheable requests go to the network queue; for cacheable ones, only the first request per
 * key goes to the cache queue, and later ones are parked in waitingByKey. cancel, which
 * BaseRequest.finishNotModified calls when delivery ends, moves parked same-key requests to the
 * cache queue and frees a threshold slot for the next request waiting on that tag.
 */
package com.yy.mobile.http;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.ArrayMap;

import com.yy.mobile.util.SafeDispatchHandler;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class RequestQueue implements com.yy.mobile.http.RequestDispatcher {

    /**
     * Thread name.
     */
    protected final java.lang.String mName;

    /**
     * Maps a request key to the requests parked behind it. A key mapped to null has one request in
     * flight and none waiting, a non-null queue holds the followers, and an absent key has nothing
     * in flight. Access is guarded by synchronizing on the map itself.
     */
    protected final Map<java.lang.String, Queue<com.yy.mobile.http.Request>> waitingByKey = new ArrayMap<>(8);

    /**
     * Hold the requests currently handled by this queue.
     */
    protected final java.util.Set<com.yy.mobile.http.Request> currentRequests = new java.util.HashSet<com.yy.mobile.http.Request>(10);

    /**
     * The queue of requests waiting for the cache.
     */
    protected final PriorityBlockingQueue<com.yy.mobile.http.Request> cacheQueue = new PriorityBlockingQueue<com.yy.mobile.http.Request>(32);

    /**
     * The queue of network requests waiting to be performed.
     */
    protected final PriorityBlockingQueue<com.yy.mobile.http.Request> networkQueue = new PriorityBlockingQueue<com.yy.mobile.http.Request>(32);

    /**
     * Threshold controller.
     */
    protected final Map<java.lang.String, ThresholdState> thresholdStates = new ArrayMap<java.lang.String, ThresholdState>(8);

    /**
     * Per-tag threshold bookkeeping: running holds the requests that took a slot, and waiting
     * holds the overflow ordered by compareTo, so first() is the highest-priority,
     * earliest-numbered request. Accessed under the thresholdStates lock.
     */
    private static class ThresholdState {
        TreeSet<com.yy.mobile.http.Request> waiting = new TreeSet<>();
        Set<com.yy.mobile.http.Request> running = new HashSet<>();
    }

    /**
     * The first number handed out is 1, since incrementAndGet starts from 0.
     */
    protected java.util.concurrent.atomic.AtomicInteger sequenceGenerator = new java.util.concurrent.atomic.AtomicInteger();

    /**
     * Used for telling if the queue is canceling or not.
     */
    protected final java.util.concurrent.atomic.AtomicBoolean cancelFlag = new java.util.concurrent.atomic.AtomicBoolean(false);

    /**
     * Filters that may reject a request before it is enqueued.
     */
    protected final List<com.yy.mobile.http.RequestFilter> finishedListeners = new java.util.ArrayList<com.yy.mobile.http.RequestFilter>(2);

    /**
     * 4k
     */
    protected static int DEFAULT_POOL_SIZE = 4096;

    /**
     * The pool budget is DEFAULT_POOL_SIZE, 4096 bytes, so returned buffers longer than that are
     * never kept.
     */
    protected final com.yy.mobile.http.ByteArrayPool byteArrayPool;

    protected com.yy.mobile.http.NetworkDispatcher[] dispatchers;

    protected Handler mHandler;

    protected boolean debug = false;

    /**
     * threadPoolSize sizes the dispatchers array. The handler is the delivery thread for listener
     * callbacks of every request on this queue; if it is null, requests deliver inline on the
     * calling thread.
     */
    public RequestQueue(int threadPoolSize, Handler handler, java.lang.String threadName) {
        dispatchers = new com.yy.mobile.http.NetworkDispatcher[threadPoolSize];
        mHandler = handler;
        byteArrayPool = new com.yy.mobile.http.ByteArrayPool(DEFAULT_POOL_SIZE);
        this.mName = threadName;
    }

    /**
     * Delivers on the main thread through a SafeDispatchHandler bound to the main Looper.
     */
    public RequestQueue(int threadPoolSize, java.lang.String threadName) {
        this(threadPoolSize,
                new SafeDispatchHandler(Looper.getMainLooper()),
                threadName);
    }

    public RequestQueue() {
        this(4, "DefaultRequestThread");
    }

    public int getSequenceNumber() {
        return sequenceGenerator.incrementAndGet();
    }

    /**
     * Gets the handler used to deliver results of this queue.
     */
    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public com.yy.mobile.http.ByteArrayPool getBufferPool() {
        return byteArrayPool;
    }

    /**
     * Returns the same request in every case, including null input and filter rejection, so the
     * return value never shows whether the request was queued.
     */
    @Override
    public com.yy.mobile.http.Request enqueue(com.yy.mobile.http.Request request) {
        if (request == null) {
            return request;
        }

        // A rejecting filter stops everything: the request gets no delivery queue and no sequence
        // and is not tracked, so this queue will not deliver to it.
        for (int i = 0; i < finishedListeners.size(); i++) {
            if (!finishedListeners.get(i).accept(request)) {
                return request;
            }
        }

        // Delivery and sequence must be set before the request enters any priority queue, because
        // release needs the queue reference and ordering reads the sequence.
        request.setDelivery(this);

        synchronized (currentRequests) {
            currentRequests.add(request);
        }
        request.setSequence(this.getSequenceNumber());

        // Non-cacheable requests skip key coalescing; a request held back by the threshold stays
        // out of every queue until the cancel of another same-tag request admits it.
        if (!request.shouldCache()) {
            // Handle threshold control if necessary.
            // Return early if shouldWaitForThreshold returns true.
            if (shouldWaitForThreshold(request)) {
                return request;
            }

            networkQueue.add(request);
            return request;
        }

        //Insert request into stage one (cache dispatcher) if its CacheKey isn't already being processed.
        synchronized (waitingByKey) {
            // BaseRequest.getKey is the URL, so cacheable requests for the same URL are coalesced.
            String cacheKey = request.getKey();
            if (waitingByKey.containsKey(cacheKey)) {
                // There is already a request in flight. Queue up.
                Queue<com.yy.mobile.http.Request> stagedRequests = waitingByKey.get(cacheKey);
                // A present key with a null value is the in-flight marker, so the first follower
                // creates the list.
                if (stagedRequests == null) {
                    stagedRequests = new LinkedList<>();
                }
                stagedRequests.add(request);
                waitingByKey.put(cacheKey, stagedRequests);
            } else {
                // Handle threshold control if necessary.
                // Return early if shouldWaitForThreshold returns true.
                if (shouldWaitForThreshold(request)) {
                    return request;
                }

                // Insert 'null' queue for this cacheKey, indicating there is now a request in
                // flight.
                waitingByKey.put(cacheKey, null);
                cacheQueue.add(request);
            }
            return request;
        }
    }

    /**
     * Releases a request's bookkeeping when its delivery ends or it is dropped: it leaves
     * currentRequests, its parked same-key followers move to the cache queue, and its threshold
     * slot is freed.
     */
    @Override
    public void cancel(com.yy.mobile.http.Request request) {
        if (request == null) {
            return;
        }

        synchronized (currentRequests) {
            currentRequests.remove(request);
        }

        if (request.shouldCache()) {
            synchronized (waitingByKey) {
                String cacheKey = request.getKey();
                // Removing the key also clears the in-flight marker, so the next enqueue of that
                // key goes straight to the cache queue; a second cancel of the same request finds
                // nothing here.
                Queue<com.yy.mobile.http.Request> waitingRequests = waitingByKey.remove(cacheKey);
                if (waitingRequests != null) {
                    HttpLog.verbose("Releasing %d waiting requests for cacheKey=%s.", waitingRequests.size(), cacheKey);
                    // Process all queued up requests. They won't be considered as in flight, but
                    // that's not a problem as the cache has in all probability now been populated.
                    cacheQueue.addAll(waitingRequests);
                }
            }
        }

        String tag = request.getCacheKey();
        if (request.getThreshold() > 0 && tag != null) {
            // Locks are taken waitingByKey first, then thresholdStates, the same order as enqueue,
            // whose threshold check runs inside the waitingByKey lock.
            synchronized (waitingByKey) {
                synchronized (thresholdStates) {
                    ThresholdState state = thresholdStates.get(tag);
                    if (state != null) {
                        state.running.remove(request);
                        state.waiting.remove(request);
                        thresholdStates.put(tag, state);
                        // Check the waiting list, enqueue one
                        if (state.waiting.size() > 0) {
                            // Example with threshold 2: running {A, B} and waiting {C}. When A is
                            // canceled, running becomes {B}, C is re-routed, and addToThreshold
                            // sees one running, so it moves C into running and queues it.
                            enqueueOverThreshold(state.waiting.first());
                        }
                    }
                }
            }
        }
    }

    /**
     * Re-routes a request that was waiting on its threshold, skipping the filtering, registration
     * and numbering that enqueue already did. It runs while cancel holds the thresholdStates lock,
     * which covers its call to addToThreshold.
     */
    protected Request enqueueOverThreshold(Request request) {
        if (request == null) {
            return request;
        }

        if (!request.shouldCache()) {
            // Handle threshold control if necessary.
            // Return early if addToThreshold returns true.
            if (addToThreshold(request)) {
                return request;
            }
            networkQueue.add(request);
            return request;
        }

        //Insert request into stage one (cache dispatcher) if its CacheKey isn't already being processed.
        synchronized (waitingByKey) {
            String cacheKey = request.getKey();
            if (waitingByKey.containsKey(cacheKey)) {
                // There is already a request in flight. Queue up.
                Queue<com.yy.mobile.http.Request> stagedRequests = waitingByKey.get(cacheKey);
                if (stagedRequests == null) {
                    stagedRequests = new LinkedList<>();
                }
                stagedRequests.add(request);
                waitingByKey.put(cacheKey, stagedRequests);
            } else {
                // Handle threshold control if necessary.
                // Return early if addToThreshold returns true.
                if (addToThreshold(request)) {
                    return request;
                }

                // Insert 'null' queue for this cacheKey, indicating there is now a request in
                // flight.
                waitingByKey.put(cacheKey, null);
                cacheQueue.add(request);
            }
            return request;
        }
    }

    /**
     * Variant of shouldWaitForThreshold without its own lock or logging. It returns true and
     * records the request as waiting when the tag's running set is full; otherwise it takes a slot
     * and removes the request from waiting. Callers must hold the thresholdStates lock.
     */
    public boolean addToThreshold(Request request) {
        String tag = request.getCacheKey();
        if (request.getThreshold() > 0 && tag != null) {
            if (thresholdStates.containsKey(tag)) {
                boolean inThreshold;
                ThresholdState state = thresholdStates.get(tag);
                // The limit is this request's own threshold, so requests sharing a tag with
                // different thresholds see different limits; for example, threshold 2 with two
                // running puts a third into waiting.
                if (state.running.size() >= request.getThreshold()) {
                    inThreshold = true;
                    state.waiting.add(request);
                } else {
                    inThreshold = false;
                    state.running.add(request);
                    state.waiting.remove(request);
                }
                thresholdStates.put(tag, state);
                return inThreshold;
            } else {
                // The first request for a tag always gets a slot, since a positive threshold
                // allows at least one.
                ThresholdState state = new ThresholdState();
                state.running.add(request);
                thresholdStates.put(tag, state);
                return false;
            }
        }
        return false;
    }

    @Override
    public AtomicBoolean getCancelled() {
        return cancelFlag;
    }

    @Override
    public boolean isDebug() {
        return debug;
    }

    /**
     * @param request the request to check the threshold control.
     * @return {@code false}
     * means the request is <b>NOT</b> over the threshold or not control by the threshold.
     * {@code true} means the request is currently over the threshold,
     * so the queue will wait until a free slot is available.
     */
    public boolean shouldWaitForThreshold(Request request) {
        // Same decision as addToThreshold, but it takes the thresholdStates lock itself and logs
        // when a request is held back.
        String tag = request.getCacheKey();
        if (request.getThreshold() > 0 && tag != null) {
            synchronized (thresholdStates) {
                if (thresholdStates.containsKey(tag)) {
                    boolean pass;
                    ThresholdState state = thresholdStates.get(tag);
                    if (state.running.size() >= request.getThreshold()) {
                        // TreeSet compares with compareTo, so adding a request that is already
                        // waiting does not duplicate it.
                        state.waiting.add(request);
                        HttpLog.verbose("Threshold control waiting,type=%s,url=%s,running=%s,waiting=%d",
                                tag, request.getUrl(), state.running, state.waiting.size());
                        pass = true;
                    } else {
                        pass = false;
                        state.running.add(request);
                        state.waiting.remove(request);
                    }
                    thresholdStates.put(tag, state);
                    return pass;
                } else {
                    ThresholdState state = new ThresholdState();
                    state.running.add(request);
                    thresholdStates.put(tag, state);
                    return false;
                }
            }
        }
        return false;
    }
}
