/*
 * Gives BaseApi its two candidate base URLs: test and production.
 */
package com.duowan.basesdk.http;

public interface UrlProvider {
    String getTestUrl();

    String getProductUrl();
}
