/*
 * Reports a fixed failure to the stored callback: a fresh id from YYServiceCore.increaseId, event
 * 3, result code 1, and the ErrorText message for code 1.
 */
package com.yy.platform.loginlite;

import com.yy.platform.baseservice.YYServiceCore;

class AuthCore$10
        implements Runnable
{
    /**
     * Must be set before run, or the call throws NullPointerException.
     */
    ResultCallback callback;

    @Override
    public void run()
    {
        // The long id is cast to int, so ids above Integer.MAX_VALUE wrap around.
        callback.onResult((int)YYServiceCore.increaseId(), 3, 1, ErrorCodes.ErrorText.getErrorMessage(1));
    }
}
