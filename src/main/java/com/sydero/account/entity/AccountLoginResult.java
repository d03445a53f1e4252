/*
 * The short constructor, used for CANCEL or FAIL, leaves id, token, icon and name null. The long
 * one always sets SUCCESS and fills them. Check getResultCode before reading the account fields.
 */
package com.sydero.account.entity;

/**
 * The outcome of a third-party sign-in: the account's id, token, icon and name on SUCCESS.
 */
public class AccountLoginResult {
    public enum ResultCode {
        SUCCESS, CANCEL, FAIL
    }

    private final ResultCode resultCode;
    private final int loginType;
    /**
     * Set only by the success constructor, and null otherwise.
     */
    private String id;
    private String token;
    private String icon;
    private String name;

    public AccountLoginResult(ResultCode resultCode, int loginType) {
        this.resultCode = resultCode;
        this.loginType = loginType;
    }

    public AccountLoginResult(int loginType, String id, String token, String icon, String name) {
        // Chains so that the two final fields are assigned in one place.
        this(ResultCode.SUCCESS, loginType);
        this.id = id;
        this.token = token;
        this.icon = icon;
        this.name = name;
    }

    public ResultCode getResultCode() {
        return resultCode;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
