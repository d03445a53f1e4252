/*
 * Checked base exception for file requests; subclasses name the kind of failure, and the
 * constructors carry a message, a cause or neither.
 */
package com.yy.mobile.file;

/**
 * A file request failed; the cause or message says why.
 */
public class FileRequestException extends Exception {

    public FileRequestException() {
    }

    public FileRequestException(String message) {
        super(message);
    }

    public FileRequestException(Throwable cause) {
        super(cause);
    }
}
