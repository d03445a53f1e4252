/*
 * Statistics contract: a device id getter, and an event report keyed by user, event id, label and
 * properties.
 */
package com.duowan.basesdk.hiido;

import com.duowan.baseapi.core.ApiMarker;

import java.util.Map;

/**
 * 统计上报: the device id used by the statistics service and event reports.
 */
public interface HiidoReporter extends ApiMarker {
    String getHdid();

    void reportEvent(long uid, String eventId, String label, Map<String, String> properties);
}
