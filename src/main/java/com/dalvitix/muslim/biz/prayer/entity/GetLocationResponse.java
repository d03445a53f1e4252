/*
 * Holds a location lookup reply: either an error with a code, a message and per-item domain and
 * reason, or a location with its accuracy.
 */
package com.dalvitix.muslim.biz.prayer.entity;

import com.dalvitix.muslim.base.entity.LocationInfo;

import java.util.List;

public class GetLocationResponse {
    public Error error;

    public LocationInfo location;
    public double accuracy;

    public static class Error {
        public int code;
        public String message;
        public List<ErrorItem> errors;


    }

    public static class ErrorItem {
        public String domain;
        public String reason;
        public String message;
    }
}
