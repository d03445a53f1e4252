/*
 * Lazily creates one shared OkHttpClient with 60-second connect, write and read timeouts, adding a
 * body-level network logging interceptor when loggingEnabled is set.
 */
package com.dralavo.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpClientProvider {

  /**
   * Read only when the shared instance is built, so changing it afterwards does not affect the
   * client from getInstance.
   */
  private static boolean loggingEnabled;

  private OkHttpClient client;

  public HttpClientProvider() {

    HttpLoggingInterceptor logging = null;

    if (loggingEnabled) {
      logging = new HttpLoggingInterceptor();
      logging.setLevel(HttpLoggingInterceptor.Level.BODY);
    }

    OkHttpClient.Builder builder = new OkHttpClient.Builder();

    if (logging != null) {
      builder.addNetworkInterceptor(logging);
    }

    client = builder.connectTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS).build();

  }

  public OkHttpClient getClient() {
    return client;
  }

  /**
   * The JVM initializes InstanceHolder on the first getInstance call, so the client is created
   * lazily and exactly once under the class-initialization lock.
   */
  private static class InstanceHolder {
    private static final HttpClientProvider instance = new HttpClientProvider();
  }

  public static HttpClientProvider getInstance() {
    return InstanceHolder.instance;
  }
}
