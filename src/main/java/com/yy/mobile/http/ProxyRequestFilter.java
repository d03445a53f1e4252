/*
 * Filter that applies the proxy manager's settings to each request and always accepts it.
 */
package com.yy.mobile.http;

import com.yy.mobile.proxy.HttpProxyManager;

class ProxyRequestFilter implements RequestFilter {
    ProxyRequestFilter() {
    }

    @Override
    public boolean accept(Request request) {
        HttpProxyManager.getInstance().applyProxy(request);
        return true;
    }
}
