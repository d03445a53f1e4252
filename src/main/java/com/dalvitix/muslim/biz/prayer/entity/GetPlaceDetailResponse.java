/*
 * Holds a place detail reply: the coordinates sit under result, then geometry, then location, next
 * to the status and error text.
 */
package com.dalvitix.muslim.biz.prayer.entity;

import com.dalvitix.muslim.base.entity.LocationInfo;

public class GetPlaceDetailResponse {
    public Result result;
    public String status;
    public String error_message;

    public static class Result {
        public Geometry geometry;
    }

    public static class Geometry {
        public LocationInfo location;
    }
}
