/*
 * code is public and final, set together with the message when the exception is made.
 */
package com.yy.network.exception;

/**
 * A failed WUP call in an Rx chain, with its result code.
 */
public class RxWupException extends Exception {
    public final int code;

    public RxWupException(int code, String message) {
        super(message);
        this.code = code;
    }
}
