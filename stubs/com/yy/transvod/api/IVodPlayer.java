package com.yy.transvod.api;

import android.os.Message;

/**
 * Stand-in for the transvod player interface (the player SDK is not available): only its message
 * callback, which the cache classes notify.
 */
public interface IVodPlayer {

    interface Callback {
        void handleMessage(Message message);
    }
}
