/*
 * Callback that receives ProgressInfo updates as a request progresses.
 */
package com.yy.mobile.http;

public interface ProgressListener {
    void onProgress(ProgressInfo info);
}
