/*
 * Plain public fields; both stay null until assigned.
 */
package com.sydero.account.entity;

/**
 * An Instagram access token and its user.
 */
public class InstagramOAuthToken {
    public String accessToken;
    public InstagramUser user;
}
