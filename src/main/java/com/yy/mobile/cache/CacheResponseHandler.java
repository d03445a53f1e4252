/*
 * Runs on the handler's thread and passes each posted request's result to its callbacks.
 */
package com.yy.mobile.cache;

import android.os.Handler;
import android.os.Message;

import com.yy.mobile.util.log.LogFacade;

class CacheResponseHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        CacheClient.CacheRequest request = (CacheClient.CacheRequest) msg.obj;
        // Both callbacks run when both are set, success first, even though only one outcome
        // happened.
        if (request.getCallback() != null) {
            try {
                request.getCallback().onSuccess(request.getData());
            } catch (Exception e) {
                LogFacade.error("CacheClient", e);
            }
        }

        // A throw from either callback is only logged, so it cannot stop the other.
        if (request.getErrorCallback() != null) {
            try {
                request.getErrorCallback().onError(request.getException());
            } catch (Exception e) {
                LogFacade.error("CacheClient", e);
            }
        }

    }

}
