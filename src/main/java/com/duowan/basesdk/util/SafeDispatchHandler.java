/*
 * Handler that catches any Exception or Error thrown while dispatching a message, logs it with its
 * message text and goes on, so the failure does not propagate to the looper.
 */
package com.duowan.basesdk.util;

import android.os.Handler;
import android.os.Message;

import com.yy.mobile.util.log.LogFacade;

public class SafeDispatchHandler extends Handler {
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
