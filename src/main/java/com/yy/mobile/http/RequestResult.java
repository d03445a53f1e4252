package com.yy.mobile.http;

/**
 * <p> Http请求结果封装。
 */
public class RequestResult<T> {
    /**
     * 请求的处理结果。
     */
    public final T result;

    /**
     * Null for results made by error.
     */
    public final Cache.CacheEntry cacheEntry;

    /**
     * Returns a success result.
     */
    public static <T> RequestResult<T> of(T result, Cache.CacheEntry cacheEntry) {
        // Always a success, even when result itself is null, because only error decides isSuccess.
        return new RequestResult<T>(result, cacheEntry);
    }

    /**
     * Returns a failed result.
     */
    public static <T> RequestResult<T> error(RequestError error) {
        // result and cacheEntry are null, and the cache flags stay false.
        return new RequestResult<T>(error);
    }

    /**
     * Returns {@code true} if this response was a hit in cache.
     */
    public boolean cacheHit = false;

    /**
     * Returns {@code true} if this response was not modified.
     */
    public boolean notModified = false;

    /**
     * 如果请求的执行中有异常，则error保存异常对象。
     */
    public final RequestError error;

    private RequestResult(T result, Cache.CacheEntry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = null;
    }

    /**
     * @param error 异步请求的异常信息
     */
    private RequestResult(RequestError error) {
        this.result = null;
        this.cacheEntry = null;
        this.error = error;
    }

    /**
     * 查询异步请求是否成功执行
     *
     * @return 成功执行返回true, 否则返回false
     */
    public boolean isSuccess() {
        // Depends only on error, never on result.
        return error == null;
    }
}
