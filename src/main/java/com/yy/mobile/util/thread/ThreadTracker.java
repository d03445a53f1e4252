/*
 * Keeps a Thread in an AtomicReference, which starts out holding null.
 */
package com.yy.mobile.util.thread;

import java.util.concurrent.atomic.AtomicReference;

public class ThreadTracker {

    private AtomicReference<Thread> runningThread = new AtomicReference<>();

}
