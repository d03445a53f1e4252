/*
 * Receives the result of a successful response on the delivery thread.
 */
package com.yy.mobile.file;

public interface ResultListener<T> {
	
	void onSuccess(T data);

}
