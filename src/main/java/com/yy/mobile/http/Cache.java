/*
 * Key-value store of CacheEntry records; CacheClearRequest calls clear and CacheInvalidateRequest
 * calls invalidate. Each entry carries the body, ETag, server date, response headers and two
 * absolute expiry times in epoch milliseconds.
 */
package com.yy.mobile.http;

import java.util.Map;

public interface Cache {
    Cache.CacheEntry get(String key);

    void put(String key, Cache.CacheEntry entry);

    void invalidate();

    void clear();

    public class CacheEntry {
        /**
         * The data returned from cache.
         */
        public byte[] data;

        /**
         * ETag for cache hit checking.
         */
        public String etag;

        /**
         * Date of this response as reported by the server.
         */
        public long serverDate;

        /**
         * TTL for this record.
         */
        public long ttl;

        /**
         * Soft TTL for this record.
         */
        public long softTtl;

        /**
         * Response headers as received from server.
         */
        public Map<String, String> responseHeaders = java.util.Collections.emptyMap();

        /**
         * True if the entry is expired.
         */
        public boolean isExpired() {
            // Expired means ttl lies before the current time; a ttl of Long.MAX_VALUE, as
            // ForeverExpiryPolicy sets, never expires.
            return this.ttl < System.currentTimeMillis();
        }

        /**
         * True if a refresh is needed.
         */
        public boolean isSoftExpired() {
            return this.softTtl < System.currentTimeMillis();
        }

        @Override
        public String toString() {
            // Reads data.length, so data must be non-null before toString is called.
            return "Entry{"
                    + "data length=" + data.length
                    + ", etag='" + etag + '\''
                    + ", serverDate=" + serverDate
                    + ", ttl=" + ttl
                    + ", softTtl=" + softTtl
                    + ", responseHeaders=" + responseHeaders
                    + '}';
        }
    }
}
