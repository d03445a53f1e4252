/*
 * Four public string fields with no logic; any may be null.
 */
package com.sydero.account.entity;

/**
 * The Instagram user that comes with an access token.
 */
public class InstagramUser {
    public String id;
    public String userName;
    public String fullName;
    public String profilePicUrl;
}
