/*
 * Presenter base whose construction starts one HandlerThread shared by every instance. The thread
 * lives until quitHandlerThread stops it; after that, the next construction starts a new one.
 */
package com.yy.bimodule.music.base.presenter;

import android.os.HandlerThread;

/**
 * 包含线程操作的presenter
 */
public abstract class ThreadPresenter<V> extends Presenter<V> {

    private static HandlerThread handlerThread ;

    public ThreadPresenter(V view) {
        super(view);
        startHandlerThread();
    }

    private void startHandlerThread(){
        if (handlerThread == null) {
            handlerThread = new HandlerThread("music-handler-thread");
            handlerThread.start();
        }
    }

    /**
     * Returns null before any ThreadPresenter is built or after quitHandlerThread.
     */
    public static HandlerThread getHandlerThread() {
        return handlerThread;
    }

    public static void quitHandlerThread() {
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
    }
}
