/*
 * Immutable holder pairing a track's duration in milliseconds with its reported bitrate.
 */
package com.yy.bimodule.musiccropper.a;

public class Duration {
    //毫秒数
    public final long durationMs;
    //比特率
    public final long bitrate;

    public Duration(long durationMs, long bitrate) {
        this.durationMs = durationMs;
        this.bitrate = bitrate;
    }
}
