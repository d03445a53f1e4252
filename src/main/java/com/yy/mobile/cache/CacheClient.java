/*
 * Holds the shared state of a cache client: the storage that loads and stores entries, a queue of
 * pending requests for each key, and the Handler that delivers results. Load tasks drain a key's
 * queue and post each request to this handler, which then calls that request's callbacks.
 */
package com.yy.mobile.cache;

import android.annotation.SuppressLint;
import android.os.Handler;

import java.util.Map;
import java.util.concurrent.BlockingQueue;

@SuppressLint("HandlerLeak")
public class CacheClient implements CacheObserver {

    CacheStorage cacheStorage;

    /**
     * Keyed by cache key, so every request waiting on the same key shares one queue and a single
     * load answers all of them.
     */
    Map<String, BlockingQueue<CacheRequest>> queues;

    Handler handler;
   



    public class CacheMeta {
        private long createdTime;
        private long expiryTime;

        /**
         * @return 创建时间
         */
        public long getCreatedTime() {
            return createdTime;
        }

        /**
         * @return 过期时间
         */
        public long getExpiryTime() {
            return expiryTime;
        }
    }

    /**
     * Stored JSON is parsed into this shape; the load task keeps only the string form of content.
     */
    public class CacheResult {
        private CacheMeta meta;
        private Object content;

        public CacheMeta getMeta() {
            return meta;
        }

        public Object getContent() {
            return content;
        }
    }

    public class CacheRequest {

        private String data;

        private CacheDataCallback callback;
        private CacheErrorCallback errorCallback;
        private CacheException exception;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public CacheDataCallback getCallback() {
            return callback;
        }


        public CacheErrorCallback getErrorCallback() {
            return errorCallback;
        }

        public CacheException getException() {
            return exception;
        }

        public void setException(CacheException exception) {
            this.exception = exception;
        }
    }

}
