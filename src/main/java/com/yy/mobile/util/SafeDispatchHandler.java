package com.yy.mobile.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.yy.mobile.util.log.LogFacade;

/**
 * Handler that logs exceptions and errors thrown while dispatching a message instead of propagating them.
 */
public class SafeDispatchHandler extends Handler {
    public SafeDispatchHandler(Looper looper){
        super(looper);
    }

    public SafeDispatchHandler(){
        super();
    }

    @Override
    public void dispatchMessage(Message message){
        try {
            super.dispatchMessage(message);
        } catch (Exception e) {
            LogFacade.logThrowable("SafeDispatchHandler", e.getMessage(), e);
        }catch(Error e){
            LogFacade.logThrowable("SafeDispatchHandler", e.getMessage(), e);
        }
    }
}
