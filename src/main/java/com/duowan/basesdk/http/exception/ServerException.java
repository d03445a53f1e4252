/*
 * Checked exception for a nonzero server result code, with the message "ret:<code>".
 */
package com.duowan.basesdk.http.exception;

public class ServerException extends Exception {

    public ServerException(int ret) {
        super(String.format("ret:%d", ret));
    }
}
