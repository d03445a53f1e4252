/*
 * Runs one Retrofit request on a worker thread under a CachePolicy and posts the outcome to a
 * DataCallback on the main thread. The policy decides whether start reads a saved response from
 * CommonDBCache, executes the Call synchronously, or does both. A successful network result is
 * stored under the key that tryCache reads. A wrapped response counts as a success only when its
 * code is 0; any other code becomes an error. Outcomes leave through dispatchResponse,
 * dispatchObject or dispatchError, and the CompletionListener hears from the worker thread when
 * the job finishes.
 */
package com.yy.network.http.task;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.yy.commonutil.d.ThreadUtil;
import com.yy.commonutil.resources.ResourceUtil;
import com.yy.commonutil.util.Logger;
import com.yy.db.CommonDBCache;
import com.yy.mobile.util.log.LogFacade;
import com.yy.network.R;
import com.yy.network.http.callback.DataCallback;
import com.yy.network.http.respon.ErrorResult;
import com.yy.network.http.respon.HttpResponse;
import com.yy.network.util.CachePolicy;
import com.yy.network.util.DataFrom;
import com.yy.network.util.NetworkHelper;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ProtocolCallV2 {
    private long requestId;
    private Call call;
    private RequestSpec request;
    private CachePolicy cachePolicy;
    /**
     * May be null; every dispatch path then drops the result.
     */
    private DataCallback callback;
    private CompletionListener listener;
    private Gson gson = new Gson();

    public ProtocolCallV2(long requestId,
                        Call call,
                        RequestSpec request,
                        CachePolicy cachePolicy,
                        DataCallback callback,
                        CompletionListener listener) {
        this.requestId = requestId;
        this.call = call;
        this.request = request;
        this.cachePolicy = cachePolicy;
        this.callback = callback;
        this.listener = listener;
    }

    /**
     * Call this once per instance. A Retrofit Call executes only once, so starting again with a
     * network policy makes execute throw, and that ends as an unknown error.
     */
    public void start() {
        ThreadUtil.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null cachePolicy throws NullPointerException here. It is caught below,
                    // leaving only the listener notified.
                    switch (cachePolicy) {
                        // Both sources are delivered, so the callback may fire twice: first with
                        // DataFrom.Cache, then with DataFrom.Net.
                        case CACHE_NET:
                            tryCache(request, callback);
                            fetchNetwork(request, callback);
                            break;
                        // A cache miss sends nothing to the callback; only the listener fires.
                        case ONLY_CACHE:
                            tryCache(request, callback);
                            break;
                        case CACHE_PRIORITY:
                            // The network is tried only when the cache gives no usable data.
                            if (!tryCache(request, callback)) {
                                fetchNetwork(request, callback);
                            }
                            break;
                        case ONLY_NET:
                            fetchNetwork(request, callback);
                            break;
                        default:
                            break;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // Runs on the worker thread after every policy, even after an exception, so it
                    // may come before the callbacks that were posted to the main thread.
                    if (listener != null) {
                        listener.onComplete(requestId, ProtocolCallV2.this);
                    }
                }
            }
        });
    }

    /**
     * Returns true only when a cached entry parsed to non-null data and was posted as a Cache
     * success. A null key, an empty entry or a failed parse returns false.
     */
    private boolean tryCache(RequestSpec request, DataCallback callback) {
        String key = buildCacheKey(request);
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        try {
            String cacheStr = CommonDBCache.INSTANCE.getString(key);
            if (TextUtils.isEmpty(cacheStr)) {
                return false;
            }
            HttpResponse cacheResponse = parseCache(cacheStr, request, gson);
            if (cacheResponse != null && cacheResponse.data != null) {
                dispatchResponse(DataFrom.Cache, request, cacheResponse, callback);
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Expects a JSON object with data, code and msg keys; a missing key throws inside the try and
     * returns null. A JSON null in data becomes the text "null", which Gson turns into null data,
     * so tryCache counts it as a miss.
     */
    private HttpResponse parseCache(String jsonStr, RequestSpec request, Gson gson) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            String data = json.get("data").toString();
            if (TextUtils.isEmpty(data)) {
                return null;
            }
            int code = json.getInt("code");
            String msg = json.getString("msg");
            json.optJSONObject("page");
            HttpResponse cacheResponse = new HttpResponse();
            cacheResponse.code = code;
            cacheResponse.msg = msg;
            // The data text is parsed again into the type the request reports.
            cacheResponse.data = gson.fromJson(data.toString(), request.getParameterizedType());
            return cacheResponse;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private void fetchNetwork(final RequestSpec request, final DataCallback callback) {
        // When offline, this fails at once with a network error and never runs the Call.
        if (!NetworkHelper.isNetworkAvailable()) {
            dispatchError(DataFrom.Net, request, ErrorResult.networkErrorResult(), callback);
            return;
        }
        Response response = null;
        try {
            // Blocks the worker thread. If execute throws, response stays null.
            response = call.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
            LogFacade.logThrowable("ProtocolCallV2", "handleResult " + request.toString() + " : ", ex);
        }

        // A cancelled call reports nothing, so cancel() during execute does not become the unknown
        // error below.
        if (call.isCanceled()) {
            return;
        }

        if (response == null) {
            // net error
            dispatchError(DataFrom.Net, request, ErrorResult.unknownErrorResult(), callback);
            return;
        }

        // non-2xx http status
        if (!response.isSuccessful()) {
            // Example: a 503 reply whose error body fromErrorBody cannot read gives
            // ErrorResult(503, the parse-error string).
            ErrorResult result = ErrorResult.fromErrorBody(response);
            if (result == null) {
                result = new ErrorResult(response.code(), parserErrorMessage());
            }
            dispatchError(DataFrom.Net, request, result, callback);
            return;
        }

        // Example: in Retrofit a 204 reply has a null body, so it is reported as a service error.
        if (response.body() == null) {
            dispatchError(DataFrom.Net, request, ErrorResult.serviceErrorResult(), callback);
            return;
        }

        // A wrapped body is an HttpResponse envelope; only code 0 caches the envelope and delivers
        // its data.
        if (request.options.wrapped) {
            HttpResponse result = (HttpResponse) response.body();
            if (result.code == 0) {
                Logger.debug(gson.toJson(result));
                saveCache(request, request.options, result);
                dispatchResponse(DataFrom.Net, request, result, callback);
            } else {
                Logger.debug(result.msg);
                // Example: code 1 with an empty msg gives ErrorResult(1, the business-error
                // string).
                String msg = TextUtils.isEmpty(result.msg) ? bizErrorMessage() : result.msg;
                dispatchError(DataFrom.Net, request, new ErrorResult(result.code, msg), callback);
            }
        } else {
            // An unwrapped body is cached and handed over whole as the success payload.
            Logger.debug(gson.toJson(response.body()));
            saveCache(request, request.options, response.body());
            dispatchObject(DataFrom.Net, request, response.body(), callback);
        }
    }

    /**
     * Passes only the envelope's data field to onSuccess; code and msg are dropped.
     */
    private void dispatchResponse(final DataFrom from, RequestSpec request, final HttpResponse response, final DataCallback callback) {
        if (callback != null) {
            ThreadUtil.postToMain(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(from, response.data);
                }
            });
        }
    }

    private void dispatchObject(final DataFrom from, RequestSpec request, final Object object, final DataCallback callback) {
        if (callback != null) {
            ThreadUtil.postToMain(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(from, object);
                }
            });
        }
    }

    /**
     * The task is posted even for a null callback; the null check inside it then means nothing is
     * delivered.
     */
    private void dispatchError(final DataFrom from, RequestSpec request, final ErrorResult error, final DataCallback callback) {
        ThreadUtil.postToMain(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(from, error);
                }
            }
        });
    }

    /**
     * Stores under the same key that buildCacheKey gives tryCache, so a later cache read finds it.
     * Nothing is stored without a cacheKey or for a null object.
     */
    private void saveCache(RequestSpec request, RequestOptions options, Object object) {
        if (!TextUtils.isEmpty(options.cacheKey) && object != null) {
            String asStr = gson.toJson(object);
            Logger.debug(asStr);
            CommonDBCache.INSTANCE.put(buildCacheKey(request), asStr);
        }
    }

    private String parserErrorMessage() {
        return ResourceUtil.getString(R.string.str_error_parser_data);
    }

    private String bizErrorMessage() {
        return ResourceUtil.getString(R.string.str_error_parser_biz_data);
    }

    /**
     * Example: a request of runtime class com.a.Req with cacheKey "feed" maps to "com.a.Reqfeed".
     * A null request or an empty cacheKey gives null, which turns the cache read off.
     */
    private String buildCacheKey(RequestSpec request) {
        if (request == null || TextUtils.isEmpty(request.options.cacheKey)) {
            return null;
        }
        return request.getClass().getName() + request.options.cacheKey;
    }

    /**
     * Cancels only the underlying Call. An already posted cache result still arrives, and the
     * listener still fires.
     */
    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    public interface CompletionListener {
        void onComplete(long requestId, ProtocolCallV2 call);
    }
}
