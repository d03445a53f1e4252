// Stand-in for the GSLB SDK's DNS service (obfuscated name c_2 as the app calls it), which no
// registry serves. It resolves host names with the platform resolver instead of the GSLB servers.
package com.yy.gslbsdk;

import android.content.Context;

import com.yy.gslbsdk.thread.ThreadPool;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class c_2 {
    private boolean logEnabled;
    private GslbEvent.a_2 listener;

    private c_2() {
    }

    /** Creates the service; app id, user id and country only matter to the real GSLB servers. */
    public static c_2 a(Context context, String appId, ThreadPool.Executor executor, String userId, String country) {
        return new c_2();
    }

    public void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public void a(GslbEvent.a_2 listener) {
        this.listener = listener;
    }

    /** The IPv4 addresses of host; an empty list and error code 1 when it does not resolve. */
    public b_2 or(String host) {
        b_2 result = new b_2();
        List<String> ips = new ArrayList<>();
        try {
            for (InetAddress address : InetAddress.getAllByName(host)) {
                if (address instanceof Inet4Address) {
                    ips.add(address.getHostAddress());
                }
            }
        } catch (Exception e) {
            result.mErrorCode = 1;
        }
        result.gqO = ips.toArray(new String[0]);
        if (logEnabled && listener != null) {
            listener.onMessage("resolved " + host + " -> " + ips);
        }
        return result;
    }
}
