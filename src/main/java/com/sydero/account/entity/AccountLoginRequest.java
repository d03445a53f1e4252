/*
 * A plain mutable holder. AccountManager reads its login type and hands it back to the listener
 * unchanged. Both ints default to 0.
 */
package com.sydero.account.entity;

/**
 * A sign-in request: the login type (6 is Google) and the caller's request id.
 */
public class AccountLoginRequest {
    private int loginType;
    private int requestId;

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public int getRequestId() {
        return requestId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }
}
