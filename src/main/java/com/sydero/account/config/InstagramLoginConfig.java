/*
 * App credentials and redirect address that InstagramLogin forwards to the auth dialog.
 */
package com.sydero.account.config;

public interface InstagramLoginConfig {
    String getClientId();
    String getRedirectUri();
    String getClientSecret();
}
