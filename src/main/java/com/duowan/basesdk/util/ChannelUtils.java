/*
 * Returns the channel name read through PackerNg in release builds, falling back to official when
 * the context is null, the build is debuggable, or the read throws or gives null.
 */
package com.duowan.basesdk.util;

import android.content.Context;
import android.util.Log;

import com.yy.mobile.config.BasicConfig;

/**
 * 获取渠道名，调试包或读取失败时为 official
 * <p/>
 */
public class ChannelUtils {
    public static String getChannelName(Context context)
    {
        String channelName = null;
        try {
            if (context != null && !BasicConfig.getInstance().isDebuggable()) {
                channelName = PackerNg.bA(context);
            }
        } catch (Exception e) {
            // The exception is logged with an empty tag and swallowed, so the official fallback
            // below applies.
            Log.e("", e.toString());
        }

        if (channelName == null) {
            channelName =  "official";
        }
        return channelName;
    }
}
