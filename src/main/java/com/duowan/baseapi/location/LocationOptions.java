/*
 * Holds a single option, minIntervalMillis, which starts at 0.
 */
package com.duowan.baseapi.location;

public class LocationOptions {
    public long minIntervalMillis = 0;

}
