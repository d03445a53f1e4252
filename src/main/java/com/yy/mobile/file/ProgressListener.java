/*
 * Receives ProgressInfo updates from ProgressDeliveryTask while the request is not canceled.
 */
package com.yy.mobile.file;

public interface ProgressListener {
	
	void onProgress(ProgressInfo progress);

}
