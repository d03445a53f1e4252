package com.dralavo.overseapush.core.huawei;

import android.content.Context;

import com.dralavo.overseapush.core.PushClient;
import com.dralavo.overseapush.util.PushLogger;

/**
 * Stand-in for the Huawei push channel, which needs the Huawei push SDK (HMS, not served). It
 * registers nothing, so no token arrives from this channel.
 */
public class HuaweiPushClient implements PushClient {

    /**
     * The context goes unused and no Huawei push SDK starts.
     */
    public void initialize(Context context) {
    }

    public void register() {
        PushLogger.logWithTag("HuaweiPushClient", "Huawei push is not available here: no token");
    }
}
