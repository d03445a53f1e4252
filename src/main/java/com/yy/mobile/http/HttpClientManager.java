/*
 * Process-wide holder of OkHttp clients keyed by an integer type. getClient returns the cached
 * client for that type, or else the default client under key 1, which is built lazily on first
 * demand with fixed timeouts, HTTP/1.1 only, a custom DNS resolver, the common-header interceptor
 * and a shared download-metrics network interceptor.
 */
package com.yy.mobile.http;

import android.util.ArrayMap;

import java.util.List;
import java.util.concurrent.TimeUnit;

import com.yy.mobile.http.download.DownloadMetricsInterceptor;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.internal.Util;

/**
 * <p> Http请求管理器。
 * Interceptor执行顺序：
 * 请求：Application Interceptors->Retry and Fallback->Bridge->Cache->网络拦截器->Fetch data over network
 * 响应：Fetch response from network->网络拦截器->Cache->Bridge->Retry and Fallback->Application Interceptors
 */
public class HttpClientManager {
    /**
     * Limiting protocols to HTTP/1.1 keeps OkHttp from negotiating HTTP/2.
     */
    private static final List<Protocol> DEFAULT_PROTOCOLS = Util.immutableList(Protocol.HTTP_1_1);
    /**
     * Only getDefaultClient puts into this map, under key 1.
     */
    private ArrayMap<Integer, OkHttpClient> clientCache = new ArrayMap<>(3);
    /**
     * One instance shared by every client this manager builds.
     */
    private DownloadMetricsInterceptor downloadInterceptor = new DownloadMetricsInterceptor();

    private HttpClientManager() {
    }

    public static HttpClientManager getInstance() {
        return HttpClientManager.SingletonHolder.instance;
    }

    public OkHttpClient getClient(@HttpClientManager.ClientType int type) {
        OkHttpClient client = this.clientCache.get(type);
        // Unknown types fall back to the default client instead of returning null.
        return client == null ? this.getDefaultClient() : client;
    }

    private OkHttpClient getDefaultClient() {
        OkHttpClient client = this.clientCache.get(1);
        if (client == null) {
            client = this.createClient();
            this.clientCache.put(1, client);
        }

        return client;
    }

    private OkHttpClient createClient() {
        // Timeouts are 10 s to connect and 20 s each for reads and writes; the metrics interceptor
        // is a network interceptor, so it sees only traffic that reaches the network.
        return (new OkHttpClient.Builder()).connectTimeout(10000L, TimeUnit.MILLISECONDS).readTimeout(20000L, TimeUnit.MILLISECONDS).writeTimeout(20000L, TimeUnit.MILLISECONDS).protocols(DEFAULT_PROTOCOLS).dns(GslbDns.getInstance()).addNetworkInterceptor(this.downloadInterceptor).addInterceptor(new HeaderInterceptor()).build();
    }

    /**
     * The instance is created when getInstance first touches this class, and JVM class
     * initialisation makes that happen once.
     */
    private static class SingletonHolder {
        private static final HttpClientManager instance = new HttpClientManager();
    }

    public interface ClientListener {
    }

    public @interface ClientType {
    }
}
