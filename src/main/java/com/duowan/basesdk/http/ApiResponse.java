/*
 * Holds only the status code, which defaults to 0 and so reads as success.
 */
package com.duowan.basesdk.http;

/**
 * Base of the server's JSON answers: code 0 is success, any other code a server error.
 */
public class ApiResponse {
    public int code;
}
