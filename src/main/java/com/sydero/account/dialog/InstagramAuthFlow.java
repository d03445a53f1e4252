/*
 * Builds the OAuth authorization-code flow without any network I/O of its own. The caller loads
 * getAuthUrl and passes each loaded URL to getCodeFromUrl until a code comes back. It then calls
 * requestToken, which builds the token form and gives it, with the token endpoint, to the listener
 * to send.
 */
package com.sydero.account.dialog;

import android.net.Uri;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Instagram's OAuth code flow: the authorization page, the code on the redirect, and the form for
 * the token request, which goes to the listener.
 */
public class InstagramAuthFlow {
    private static final String AUTH_URL = "https://api.instagram.com/oauth/authorize/";
    private static final String TOKEN_URL = "https://api.instagram.com/oauth/access_token";

    private final String clientId;
    private final String clientSecret;
    private final String redirectUri;
    private InstagramAuthListener authListener;

    public InstagramAuthFlow(String clientId, String clientSecret, String redirectUri) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.redirectUri = redirectUri;
    }

    public void setAuthListener(InstagramAuthListener authListener) {
        this.authListener = authListener;
    }

    public String getAuthUrl() {
        // appendQueryParameter percent-encodes each value, so a redirect URI with its own query
        // survives intact.
        return Uri.parse(AUTH_URL).buildUpon().appendQueryParameter("client_id", clientId)
                .appendQueryParameter("redirect_uri", redirectUri)
                .appendQueryParameter("response_type", "code").build().toString();
    }

    /** The code of a redirect to redirectUri; null for any other page. */
    public String getCodeFromUrl(String url) throws MalformedURLException {
        // Parsed only so that a string which is not a URL throws MalformedURLException; the object
        // is discarded.
        new URL(url);
        // A plain prefix test: the page must begin with redirectUri exactly as configured.
        if (!url.startsWith(redirectUri)) {
            return null;
        }
        // Null when the redirect carries no code parameter.
        return Uri.parse(url).getQueryParameter("code");
    }

    public void requestToken(String code) {
        Map<String, String> form = new HashMap<>();
        form.put("client_id", clientId);
        form.put("client_secret", clientSecret);
        form.put("grant_type", "authorization_code");
        form.put("redirect_uri", redirectUri);
        form.put("code", code);
        // Without a listener, the form is built and then dropped.
        if (authListener != null) {
            authListener.onTokenRequest(TOKEN_URL, form);
        }
    }
}
