package com.yy.platform.baseservice;

/**
 * Stand-in for the YY service SDK's RPC channel (not served; its server is not rebuilt): only the
 * callback type that login-lite's response handlers implement. No request is ever sent, so no
 * callback is ever called.
 */
public interface IRPCChannel {

    interface RPCCallback<T> {
    }
}
