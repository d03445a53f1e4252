/*
 * Exception for a failed request, optionally carrying the response data and a map of extra
 * details, which toString prints under fixed keys.
 */
package com.yy.mobile.http;

import java.util.HashMap;
import java.util.Map;

public class RequestError extends Exception {

    /**
     * Set only by the ResponseData constructor; every other constructor leaves it null.
     */
    public final ResponseData responseData;

    public RequestError() {
        this.responseData = null;
    }

    public RequestError(ResponseData response) {
        this.responseData = response;
    }

    public RequestError(String exceptionMessage) {
        super(exceptionMessage);
        this.responseData = null;
    }

    public RequestError(String exceptionMessage, Throwable reason) {
        super(exceptionMessage, reason);
        this.responseData = null;
    }

    public RequestError(Throwable cause) {
        super(cause);
        this.responseData = null;
    }

    /**
     * Free-form details; the four key constants below are the entries toString prints.
     */
    public Map<String, Object> extendMsg = new HashMap<String, Object>();

    public static final String localIP = "localIP";
    public static final String localDNS = "localDNS";
    public static final String serverIP = "serverIP";
    public static final String requestUrl = "requestUrl";

    @Override
    public String toString() {
        // Keys that were never set print as null, so the string shape stays the same for every
        // error.
        return "error:" + super.toString() + " localIP:" + extendMsg.get(localIP) + " localDNS:" + extendMsg.get(localDNS) + " serverIP:" + extendMsg.get(serverIP) + " requestUrl" + extendMsg.get(requestUrl) + " ";
    }

}
