/*
 * A Handler whose dispatch catches both Exception and Error, logs them and drops them, so a
 * failing message does not unwind the looper's thread.
 */
package com.duowan.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.yy.mobile.util.log.LogFacade;

/**
 * 拦截Handler在消息分发时抛出的异常
 *
 */
public class SafeDispatchHandler extends Handler {

    public SafeDispatchHandler(Looper looper) {
        super(looper);
    }

    /**
     * Binds to the calling thread's Looper; that thread must already have one.
     */
    public SafeDispatchHandler() {
        super();
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            super.dispatchMessage(msg);
        } catch (Exception e) {
            LogFacade.logThrowable("SafeDispatchHandler", e.getMessage(), e);
        } catch (Error e) {
            LogFacade.logThrowable("SafeDispatchHandler", e.getMessage(), e);
        }
    }

}
