/*
 * Supplies the client id GoogleLogin uses for both ID-token and server-auth-code requests.
 */
package com.sydero.account.config;

public interface GoogleLoginConfig {
    String getRequestIdToken();
}
