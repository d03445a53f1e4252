/*
 * Runs one Retrofit request on a background thread under a CachePolicy and delivers the outcome to
 * a DataCallback on the main thread. Depending on the policy, start reads a saved response from
 * CommonDBCache, executes the Call synchronously, or does both. Successful network results are
 * written back under the same cache key that tryCache reads. A wrapped response counts as a
 * success only when its code is 1; any other code becomes an error. Results go out through
 * dispatchResponse, dispatchObject or dispatchError, and the CompletionListener is told on the
 * worker thread once the job ends.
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

public class ProtocolCall {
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

    public ProtocolCall(long requestId,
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
     * Call this once per instance. A Retrofit Call executes only once, so a second start with a
     * network policy makes execute throw, and that ends as an unknown error.
     */
    public void start() {
        ThreadUtil.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null cachePolicy makes this switch throw NullPointerException. It is
                    // caught below, so only the listener hears about it.
                    switch (cachePolicy) {
                        // A cache hit and the network result are both delivered, so the callback
                        // may run twice: first with DataFrom.Cache, then with DataFrom.Net.
                        case CACHE_NET:
                            tryCache(request, callback);
                            fetchNetwork(request, callback);
                            break;
                        // On a cache miss nothing reaches the callback; only the listener fires.
                        case ONLY_CACHE:
                            tryCache(request, callback);
                            break;
                        case CACHE_PRIORITY:
                            // The network is used only when the cache gives no usable data.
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
                    // can come before the posted callbacks run on the main thread.
                    if (listener != null) {
                        listener.onComplete(requestId, ProtocolCall.this);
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
     * gives null. A JSON null in data becomes the text "null", which Gson turns into null data, so
     * tryCache treats it as a miss.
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
        // When offline, this fails at once with a network error and never touches the Call.
        if (!NetworkHelper.isNetworkAvailable()) {
            dispatchError(DataFrom.Net, request, ErrorResult.networkErrorResult(), callback);
            return;
        }
        Response response = null;
        try {
            // Blocks this worker thread. If execute throws, response stays null.
            response = call.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
            LogFacade.logThrowable("ProtocolCall", "handleResult " + request.toString() + " : ", ex);
        }

        // A cancelled call reports nothing, so a cancel() during execute does not show up as the
        // unknown error below.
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
            // Example: a 500 reply whose error body fromErrorBody cannot read gives
            // ErrorResult(500, the parse-error string).
            ErrorResult result = ErrorResult.fromErrorBody(response);
            if (result == null) {
                result = new ErrorResult(response.code(), parserErrorMessage());
            }
            dispatchError(DataFrom.Net, request, result, callback);
            return;
        }

        // Example: in Retrofit a 204 reply has a null body, so it ends here as a service error.
        if (response.body() == null) {
            dispatchError(DataFrom.Net, request, ErrorResult.serviceErrorResult(), callback);
            return;
        }

        // A wrapped body is an HttpResponse envelope; only code 1 caches the envelope and delivers
        // its data.
        if (request.options.wrapped) {
            HttpResponse result = (HttpResponse) response.body();
            if (result.code == 1) {
                Logger.debug(gson.toJson(result));
                saveCache(request, request.options, result);
                dispatchResponse(DataFrom.Net, request, result, callback);
            } else {
                Logger.debug(result.msg);
                // Example: code 2 with an empty msg gives ErrorResult(2, the business-error
                // string).
                String msg = TextUtils.isEmpty(result.msg) ? bizErrorMessage() : result.msg;
                dispatchError(DataFrom.Net, request, new ErrorResult(result.code, msg), callback);
            }
        } else {
            // An unwrapped body is cached and delivered whole as the success payload.
            Logger.debug(gson.toJson(response.body()));
            saveCache(request, request.options, response.body());
            dispatchObject(DataFrom.Net, request, response.body(), callback);
        }
    }

    /**
     * Delivers only the envelope's data field to onSuccess, not code or msg.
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
     * The null check runs inside the posted task rather than before posting, but either way a null
     * callback receives nothing.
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
     * Writes under the same key that buildCacheKey gives tryCache, so a later cache read finds it.
     * Nothing is written without a cacheKey or for a null object.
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
     * Example: a request of runtime class com.a.Req with cacheKey "list" maps to "com.a.Reqlist".
     * A null request or an empty cacheKey gives null, which turns the cache read off.
     */
    private String buildCacheKey(RequestSpec request) {
        if (request == null || TextUtils.isEmpty(request.options.cacheKey)) {
            return null;
        }
        return request.getClass().getName() + request.options.cacheKey;
    }

    /**
     * Cancels only the underlying Call. A cache result that is already posted still reaches the
     * callback, and the listener still fires.
     */
    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    public interface CompletionListener {
        void onComplete(long requestId, ProtocolCall call);
    }
}
