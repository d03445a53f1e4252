package com.yy.platform.baseservice.task;

/**
 * Stand-in for the YY service SDK's RPC task (not served): the response type login-lite's
 * callbacks are declared with.
 */
public class RPCTask {

    public static class ResponseParam {
    }
}
