/*
 * Implements HiidoReporter without sending anything: reportEvent writes one info line under the
 * tag HiidoStatistic.
 */
package com.duowan.basesdk.hiido;

import android.util.Log;

import java.util.Map;
import java.util.UUID;

/**
 * The statistics (Hiido) reporter. The statistics SDK is not part of this app: events go to the
 * log, and the device id is a random one made once per process.
 */
public class HiidoStatistic implements HiidoReporter {
    /**
     * Generated per instance, so a second HiidoStatistic or a new process gets a different hdid.
     */
    private final String hdid = UUID.randomUUID().toString();

    @Override
    public String getHdid() {
        return hdid;
    }

    @Override
    public void reportEvent(long uid, String eventId, String label, Map<String, String> properties) {
        Log.i("HiidoStatistic", "event " + eventId + "/" + label + " uid=" + uid + " " + properties);
    }
}
