/*
 * Holds either a result or an error, built through success or failure. isSuccess tests only
 * whether error is null. intermediate is the one mutable field; when it is true, delivery calls
 * the listener but leaves the request tracked by its queue.
 */
package com.yy.mobile.file;

public class Response2<T> {

	/** 主结果 */
	public final T result;
	
	/** 错误回执 */
	public final FileRequestException error;
	
	/** 是否开启中间回执 */
	public boolean intermediate = false;
	
	private Response2(T result) {
		this.result = result;
		this.error = null;
	}
	
	private Response2(FileRequestException error) {
        this.result = null;
        this.error = error;
    }
	
    /** 返回一个请求成功回执 */
    public static <T> Response2<T> success(T result) {
        // success(null) still counts as success, since only error is tested.
        return new Response2<T>(result);
    }

    /** 返回一个请求失败回执 */
    public static <T> Response2<T> failure(FileRequestException error) {
        return new Response2<T>(error);
    }
    
    /** 回执不是失败情况 */
    public boolean isSuccess() {
        // A failure built with a null error also counts as success.
        return error == null;
    }
	
	
}
