/*
 * Holds a request's parameters in five maps by kind, plus a cache expiry policy. String and list
 * values also build the URL query string; the file, byte-array and part maps are only stored and
 * handed out through their getters for whoever builds the body. The getters return the live maps,
 * so callers can add entries directly and skip put's null check. Concurrent maps let threads add
 * and read without a lock, though iteration order is unspecified.
 */
package com.yy.mobile.http;

import com.yy.mobile.http.form.multipart.FormPart;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Request parameters kept in maps; string and list values also make the URL query.
 */
public class DefaultRequestParams implements RequestParams {
    /**
     * ConcurrentHashMap rejects null keys and values, which is why put drops nulls instead of
     * passing them in.
     */
    private final Map<String, String> stringParams = new ConcurrentHashMap<>();
    private final Map<String, FileParam> fileParams = new ConcurrentHashMap<>();
    private final Map<String, List<String>> listParams = new ConcurrentHashMap<>();
    private final Map<String, ByteArrayParam> byteArrayParams = new ConcurrentHashMap<>();
    private final Map<String, FormPart> partParams = new ConcurrentHashMap<>();
    /**
     * Null until set; this class only stores it.
     */
    private CacheExpiryPolicy cacheExpiryPolicy;

    /**
     * A null key or value is ignored.
     */
    public void put(String key, String value) {
        if (key != null && value != null) {
            // A repeated key replaces the earlier value.
            stringParams.put(key, value);
        }
    }

    @Override
    public Map<String, String> getStringParams() {
        return stringParams;
    }

    @Override
    public Map<String, FileParam> getFileParams() {
        return fileParams;
    }

    @Override
    public Map<String, List<String>> getListParams() {
        return listParams;
    }

    @Override
    public Map<String, ByteArrayParam> getByteArrayParams() {
        return byteArrayParams;
    }

    @Override
    public Map<String, FormPart> getPartParams() {
        return partParams;
    }

    /**
     * URL-encoded "k=v" pairs joined with '&'; a list gives one pair per value.
     */
    @Override
    public String getQueryString() {
        // Pairs follow the maps' iteration order, not insertion order, but string pairs always
        // come before list pairs. Example: {"q":"a b"} with {"id":["1","2"]} gives
        // "q=a+b&id=1&id=2".
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : stringParams.entrySet()) {
            appendPair(query, entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, List<String>> entry : listParams.entrySet()) {
            // An empty list adds nothing; a null element makes URLEncoder throw.
            for (String value : entry.getValue()) {
                appendPair(query, entry.getKey(), value);
            }
        }
        return query.toString();
    }

    private static void appendPair(StringBuilder query, String key, String value) {
        try {
            // '&' goes only between pairs, so the result never starts or ends with one, and no
            // parameters give an empty string.
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is required on every Java platform, so this is not expected.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void setCacheExpiryPolicy(CacheExpiryPolicy policy) {
        cacheExpiryPolicy = policy;
    }

    @Override
    public CacheExpiryPolicy getCacheExpiryPolicy() {
        return cacheExpiryPolicy;
    }
}
