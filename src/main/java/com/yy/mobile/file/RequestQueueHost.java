/*
 * Queue side of a request: add enqueues it, finish drops it, and getHandler chooses the delivery
 * thread.
 */
package com.yy.mobile.file;

import android.os.Handler;

public interface RequestQueueHost {

	interface Callback {

	}
	
	Handler getHandler();
	
	void finish(FileRequest request);
	
	FileRequest add(FileRequest request);

}
