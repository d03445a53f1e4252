/*
 * Callback that hands the exception of a failed file request to the caller.
 */
package com.yy.mobile.file;

/**
 * Receives the error of a failed file request.
 */
public interface ErrorListener {
    void onError(FileRequestException error);
}
