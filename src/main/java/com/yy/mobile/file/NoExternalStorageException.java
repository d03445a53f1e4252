package com.yy.mobile.file;

/**
 * There is no storage to keep the request's data in.
 */
public class NoExternalStorageException extends FileRequestException {
}
