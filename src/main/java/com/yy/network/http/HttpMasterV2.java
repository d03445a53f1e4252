/*
 * Same request flow as HttpMaster, but with ProtocolCallV2 tasks and no custom interceptor. init
 * builds Retrofit on the HttpClientManager client for key 4 instead of building its own OkHttp
 * client. Each request gets an id and stays in mCallMap until its completion listener or cancel
 * removes it. The id counter and the map are separate from HttpMaster's.
 */
package com.yy.network.http;

import com.yy.commonutil.util.Logger;
import com.yy.mobile.http.HttpClientManager;
import com.yy.network.http.callback.DataCallback;
import com.yy.network.http.task.ProtocolCallV2;
import com.yy.network.http.task.RequestSpec;
import com.yy.network.util.CachePolicy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public enum HttpMasterV2 {

    INSTANCE;
    private boolean mIsTest = false;
    private volatile long mTaskIdIndex = 0;
    private String mBaseUrl = "";
    private String mBaseUrlTest = "";
    private Map<Long, ProtocolCallV2> mCallMap = new ConcurrentHashMap<>();
    private Retrofit mRetrofit;

    public void init(String baseRealUrl, String baseTestUrl) {
        mBaseUrl = baseRealUrl;
        mBaseUrlTest = baseTestUrl;

        // currentBaseUrl is read only here, so setTest must come before init to select the test
        // URL; CustomConverterFactory is tried before scalars and Gson.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(currentBaseUrl())
                .addConverterFactory(new CustomConverterFactory())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create());

        // Whatever timeouts and interceptors the shared client has apply to every API created
        // afterwards.
        builder.client(HttpClientManager.getInstance().getClient(4));
        mRetrofit = builder.build();
    }


    public <T> T createApi(Class<T> clazz) {
        return mRetrofit.create(clazz);
    }

    public void setTest(boolean isTest) {
        mIsTest = isTest;
    }

    /**
     * Key 2 here differs from key 4 used for Retrofit in init.
     */
    public OkHttpClient getHttpClient() {
        return HttpClientManager.getInstance().getClient(2);
    }

    private String currentBaseUrl() {
        return mIsTest ? mBaseUrlTest : mBaseUrl;
    }

    public long request(RequestSpec specification, DataCallback dataFetch) {
        return request(specification, CachePolicy.ONLY_NET, dataFetch);
    }

    public long request(RequestSpec specification, CachePolicy policy, DataCallback dataFetch) {
        specification.prepare();
        long taskId = nextTaskId();
        Call call = specification.config.useCustomCall ? specification.createCustomCall() : specification.createDefaultCall();
        ProtocolCallV2 task = new ProtocolCallV2(taskId, call, specification, policy, dataFetch, new ProtocolCallV2.CompletionListener() {

            @Override
            public void onComplete(long taskId, ProtocolCallV2 task) {
                Logger.debug("execute complete");
                if (mCallMap.containsKey(taskId)) {
                    mCallMap.remove(taskId);
                }
            }
        });
        // Stored before start, so a completion reported during start still removes its entry.
        mCallMap.put(taskId, task);
        task.start();
        return taskId;
    }

    /**
     * Ids that are unknown or already completed are ignored.
     */
    public void cancel(long taskId) {
        if (mCallMap.containsKey(taskId)) {
            ProtocolCallV2 task = mCallMap.get(taskId);
            task.cancel();
            mCallMap.remove(taskId);
        }
    }

    /**
     * Ids start at 0 and grow by one per request.
     */
    private long nextTaskId() {
        return mTaskIdIndex++;
    }
}
