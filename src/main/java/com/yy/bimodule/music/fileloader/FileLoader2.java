/*
 * Holds everything one file download needs (HTTP client, engine settings, handler, URL and
 * listener) and passes its events on to a DownloadCallback. Each dispatch method does one of two
 * things. If notifyOnMain is true and a handler was given, it posts the call to that handler's
 * looper. Otherwise it calls the listener directly on the calling thread. cancel() sets a volatile
 * flag that other threads can read.
 */
package com.yy.bimodule.music.fileloader;

import android.os.Handler;

import okhttp3.OkHttpClient;

public class FileLoader2 extends Thread implements Runnable {
    public int retryCount = 0;
    /**
     * Volatile, so a value written by cancel() on one thread is seen by another thread reading the
     * flag without a lock.
     */
    public volatile boolean cancelled = false;
    /**
     * Both conditions must hold before a call is posted: this must be true and a handler must be
     * present. If either is missing, the listener is called inline.
     */
    public boolean notifyOnMain = true;
    protected OkHttpClient client;
    public DownloadEngine params;
    public Handler handler;
    public DownloadCallback listener;
    public String url;

    public FileLoader2(OkHttpClient client, DownloadEngine params, Handler handler, String url, boolean notifyOnMain, DownloadCallback listener) {
        this.client = client;
        this.params = params;
        this.handler = handler;
        this.listener = listener;
        this.url = url;
        this.notifyOnMain = notifyOnMain;
    }

    protected void dispatchFinished(String filename) {
        // The listener is null-checked inside the posted runnable, so the check is made when the
        // runnable runs. A listener cleared between post and run is skipped.
        if (notifyOnMain && handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onStart(filename);
                }
            });
        } else {
            if (listener != null) listener.onStart(filename);
        }
    }

    protected void dispatchProgress(String filename, int process) {
        if (notifyOnMain && handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onProgress(filename, process);
                }
            });
        } else {
            if (listener != null) listener.onProgress(filename, process);
        }
    }

    protected void dispatchFailure(String error, String message) {
        if (notifyOnMain && handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onError(error, message);
                }
            });
        } else {
            if (listener != null) listener.onError(error, message);
        }
    }

    protected void dispatchStatus(String filename, String errrorMessage) {
        if (notifyOnMain && handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onFinished(filename, errrorMessage);
                }
            });
        } else {
            if (listener != null) listener.onFinished(filename, errrorMessage);
        }
    }

    /**
     * This only raises the flag. It does not interrupt or stop the thread by itself.
     */
    public void cancel() {
        this.cancelled = true;
    }
}
