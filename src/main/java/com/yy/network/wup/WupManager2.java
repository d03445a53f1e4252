/*
 * Holds settings shared by every WupRequest: a lazily created OkHttpClient, a provider that
 * supplies server addresses and hears about failures, and an optional hook that edits each
 * outgoing HTTP request. WupRequest reads the provider and hook directly at send time, so a setter
 * affects only requests sent afterwards. Cancellation goes through OkHttp's dispatcher by matching
 * the tag that WupRequest attaches.
 */
package com.yy.network.wup;

import com.yy.network.util.NetworkHelper;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class WupManager2 {
    private static OkHttpClient httpClient;

    static ServerAddressListener addressProvider;

    static RequestBuilderInterceptor requestInterceptor;

    /**
     * Created from NetworkHelper on first use and reused after that; its dispatcher also supplies
     * the default executor for asynchronous WupRequest runs.
     */
    public static OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = NetworkHelper.getHttpClient();
        }
        return httpClient;
    }

    public static WupRequest create(Object tag, WupProtocol<?>...protocols) {
        return new WupRequest(tag, protocols);
    }

    public static WupRequest create(WupProtocol<?>...protocols) {
        return create(null, protocols);
    }

    public static void cancel(Object tag) {
        if (tag != null) {
            cancelByTag(tag);
        }
    }

    /**
     * Cancels queued and running calls whose request tag equals the given tag; tag must be
     * non-null because equals is called on it, which cancel checks first.
     */
    public static void cancelByTag(Object tag) {
        for (Call call : getHttpClient().dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag()))
                call.cancel();
        }
        for (Call call : getHttpClient().dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag()))
                call.cancel();
        }
    }

    public static void setAddressProvider(ServerAddressListener addressProvider) {
        WupManager2.addressProvider = addressProvider;
    }

    public static void setRequestInterceptor(RequestBuilderInterceptor requestInterceptor) {
        WupManager2.requestInterceptor = requestInterceptor;
    }


    public interface RequestBuilderInterceptor {
        void configure(Request.Builder requestBuilder);
    }

    public interface ServerAddressListener {
        String getAddress();
        void reportError(String address, Throwable err);
    }
}
