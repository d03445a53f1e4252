/*
 * Rewrites a request to go through the JVM's http proxy at most once: the http.virtual-host extra
 * both carries the original URL and marks the request as already rewritten.
 */
package com.yy.mobile.proxy;

import com.yy.mobile.http.Request;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Sends plain-http requests through the proxy named by the system properties http.proxyHost and
 * http.proxyPort; the original URL goes on as the request's virtual host.
 */
public class HttpProxyManager {
    private static final HttpProxyManager INSTANCE = new HttpProxyManager();

    public static HttpProxyManager getInstance() {
        return INSTANCE;
    }

    public void applyProxy(Request request) {
        String proxyHost = System.getProperty("http.proxyHost");
        if (proxyHost == null || proxyHost.isEmpty() || request.getExtraData().containsKey("http.virtual-host")) {
            return;
        }
        try {
            URL url = new URL(request.getUrl());
            if (!"http".equals(url.getProtocol())) {
                return;
            }
            // A missing port property means 80; a malformed one throws before anything is written,
            // so the request stays unchanged.
            int port = Integer.parseInt(System.getProperty("http.proxyPort", "80"));
            request.getExtraData().put("http.virtual-host", request.getUrl());
            // getFile keeps the path and query but drops any fragment.
            request.setUrl(new URL("http", proxyHost, port, url.getFile()).toString());
        } catch (MalformedURLException | NumberFormatException e) {
            // the request goes out directly
        }
    }
}
