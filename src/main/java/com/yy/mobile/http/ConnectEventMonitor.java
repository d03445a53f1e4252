/*
 * Measures how long each TCP connect attempt takes and reports it, keyed by host and resolved IP,
 * to the GSLB service. A failed attempt is reported as -1. connectStart stores a start timestamp
 * and address per Call. The first of secureConnectStart, connectEnd or connectFailed removes that
 * entry and reports it, and later events for the same attempt find nothing and return.
 */
package com.yy.mobile.http;

import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.util.ArrayMap;

import com.yy.mobile.util.log.LogFacade;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.Collections;
import java.util.Map;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Protocol;

/**
 * Connect Event Listener
 */
public class ConnectEventMonitor extends EventListener {

    /**
     * Start time and target address per in-flight call. The synchronized wrapper lets calls
     * running on different threads update the map concurrently.
     */
    private Map<Call, Pair<Long, InetSocketAddress>> connectTimes = Collections.synchronizedMap(new ArrayMap<Call, Pair<Long, InetSocketAddress>>());

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        // A retry on the same Call overwrites the earlier entry, so only the latest attempt is
        // timed.
        connectTimes.put(call, new Pair<>(SystemClock.elapsedRealtime(), inetSocketAddress));
    }

    @Override
    public void secureConnectStart(Call call) {
        super.secureConnectStart(call);
        // Reaching TLS setup ends the timing for this attempt, and it is reported as successful.
        recordConnectResult(call, false);
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        // For TLS connections secureConnectStart has already removed the entry, so this finds
        // nothing and nothing is reported a second time.
        recordConnectResult(call, false);
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy,
                              @Nullable Protocol protocol, IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        // Failed attempts are reported with the failure flag set, which turns the reported time
        // into -1.
        recordConnectResult(call, true);
    }

    private void recordConnectResult(Call call, boolean failed) {
        try {
            // Removing the entry rather than reading it means one report per connect attempt. It
            // also keeps the map from growing with finished calls.
            Pair<Long, InetSocketAddress> startTime = connectTimes.remove(call);
            if (startTime == null || startTime.first == null || startTime.second == null) {
                return;
            }
            // Uses the monotonic elapsed clock. For example, a start of 1000 ms and a current
            // value of 1250 ms gives 250 ms.
            long connectTime = SystemClock.elapsedRealtime() - startTime.first;
            String host = call.request().url().host();
            String ip = startTime.second.getAddress().getHostAddress();
            GslbDns.getInstance().getGslbService().reportConnectTime(host, ip, failed ? -1 : connectTime);
            LogFacade.debug("ConnectEventMointor", "Connect Host %s(%s) Speed: %s Result: %s",
                    host, ip, connectTime, !failed);
        } catch (Throwable ex) {
            // Any error in reporting is swallowed and logged, so monitoring never breaks the
            // network call itself.
            LogFacade.logThrowable("ConnectEventMointor", "Connect Host Failed", ex);
        }
    }
}
