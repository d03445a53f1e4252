package com.dralavo.overseapush.core.xiaomi;

import android.content.Context;

import com.dralavo.overseapush.core.PushClient;
import com.dralavo.overseapush.util.PushLogger;

/**
 * Stand-in for the Xiaomi push channel, which needs the Xiaomi push SDK (MiPush, not served). It
 * registers nothing, so no token arrives from this channel.
 */
public class XiaomiPushChannel implements PushClient {

    /**
     * The context goes unused and no Xiaomi push SDK starts.
     */
    public void initialize(Context context) {
    }

    public void register() {
        PushLogger.logWithTag("XiaomiPushChannel", "Xiaomi push is not available here: no token");
    }
}
