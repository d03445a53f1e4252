/*
 * Entry point for submitting a file request, implemented by RequestManager.
 */
package com.yy.mobile.file;

public interface RequestEnqueuer {
	
	FileRequest enqueue(FileRequest request);

}
