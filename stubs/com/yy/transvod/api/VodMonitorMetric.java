package com.yy.transvod.api;

/**
 * Stand-in for the transvod player's monitoring record (the player SDK is not available); it is
 * only passed on, none of its members is called.
 */
public class VodMonitorMetric {
}
