/*
 * Holds a time zone reply: the status, the zone id and name, and the raw and daylight offsets.
 */
package com.dalvitix.muslim.biz.prayer.entity;

public class GetTimezoneResponse {
    public String status;
    public long dstOffset;
    public String timeZoneId;
    public String timeZoneName;
    public long rawOffset;
}
