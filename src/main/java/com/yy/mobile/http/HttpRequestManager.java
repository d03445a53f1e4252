/*
 * Singleton that queues requests on a RequestDispatcher and builds URLs with query strings.
 * Enqueueing happens only while mInit is true and a dispatcher is set; otherwise createRequest and
 * addRequest return null and queue nothing. requestQueue and paramsProvider are read directly by
 * the request subscribers in this package.
 */
package com.yy.mobile.http;

/**
 * Http请求管理器。
 */
public class HttpRequestManager {
    private static HttpRequestManager instance;
    private RequestDispatcher dispatcher;
    private boolean mInit = false;
    Cache requestQueue;
    /**
     * Supplies common parameters appended after each caller's own parameters; may be null.
     */
    ParamsProvider paramsProvider;

    private HttpRequestManager() {
    }

    public static synchronized HttpRequestManager getInstance() {
        if (instance == null) {
            instance = new HttpRequestManager();
        }
        return instance;
    }

    public interface ParamsProvider {
        RequestParams getParams();
    }

    /**
     * Null params or an empty query string leave the url unchanged; otherwise the query joins with
     * ? or &, e.g. /p plus a=1 gives /p?a=1, then b=2 gives /p?a=1&b=2.
     */
    public static String appendParams(String url, RequestParams params) {
        if (params != null) {
            String format = params.getQueryString();
            if (format != null && format.length() > 0) {
                if (url.indexOf("?") == -1) {
                    url = url + "?" + format;
                } else {
                    url = url + "&" + format;
                }
            }
        }
        return url;
    }

    /**
     * Applies each params object in order; null entries are skipped by appendParams.
     */
    public static String appendAllParams(String url, RequestParams... paramsArr) {
        if (paramsArr != null && paramsArr.length > 0) {
            for (RequestParams params : paramsArr) {
                url = appendParams(url, params);
            }
        }
        return url;
    }

    public MultipartRequest createRequest(String url, RequestParams params, SuccessListener<String> defaultResultHandler, ErrorListener errorListener) {
        if (mInit && dispatcher != null) {
            // Any null argument means no request is created.
            if (url != null && params != null && defaultResultHandler != null && errorListener != null) {
                MultipartRequest request = new MultipartRequest(url, params, defaultResultHandler, errorListener);
                dispatcher.enqueue(request);
                return request;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public Request addRequest(Request request) {
        if (mInit && dispatcher != null) {
            dispatcher.enqueue(request);
            return request;
        }
        return null;
    }
}
