/*
 * Contract for a request queue: enqueue and cancel requests, and expose its debug flag,
 * cancellation flag, Handler and byte buffer pool.
 */
package com.yy.mobile.http;

import android.os.Handler;

import java.util.concurrent.atomic.AtomicBoolean;

public interface RequestDispatcher {
    boolean isDebug();

    AtomicBoolean getCancelled();

    Handler getHandler();

    ByteArrayPool getBufferPool();

    Request enqueue(Request request);

    void cancel(Request request);

    public interface Hook {
    }
}
