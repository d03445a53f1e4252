package com.yy.transvod.yyplayer;

import com.yy.transvod.api.VodMonitorMetric;

/**
 * Stand-in for the transvod player's statistics callback (the player SDK is not available); the
 * stand-in player collects no statistics, so it is never called.
 */
public interface OnPlayerStatisticsListener {
    void handleHiidoStats(String stats);

    void handleEagleEyesMetrics(VodMonitorMetric metric);
}
