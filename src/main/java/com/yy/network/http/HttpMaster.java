/*
 * Singleton that builds a Retrofit instance and runs RequestSpec-driven calls as tracked
 * ProtocolCall tasks. init must run before createApi, which uses the Retrofit it builds. request
 * prepares the spec, takes the next task id and picks a custom or default Call. It stores the task
 * in mCallMap until its completion listener or cancel removes it. The returned id is the handle
 * that cancel takes.
 */
package com.yy.network.http;

import com.yy.commonutil.util.Logger;
import com.yy.mobile.http.HttpClientManager;
import com.yy.network.NetworkInitializer;
import com.yy.network.http.callback.DataCallback;
import com.yy.network.http.task.ProtocolCall;
import com.yy.network.http.task.RequestSpec;
import com.yy.network.util.CachePolicy;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public enum HttpMaster {

    INSTANCE;
    private boolean mIsTest = false;
    private volatile long mTaskIdIndex = 0;
    private String mBaseUrl = "";
    private String mBaseUrlTest = "";
    private Map<Long, ProtocolCall> mCallMap = new ConcurrentHashMap<>();
    private Retrofit mRetrofit;
    private Interceptor mInterceptor;

    public void init(String baseRealUrl, String baseTestUrl, Interceptor interceptor) {
        mBaseUrl = baseRealUrl;
        mBaseUrlTest = baseTestUrl;
        mInterceptor = interceptor;

        // The base URL is read once here, so setTest must precede init for the test URL to apply.
        // Retrofit tries converter factories in the order added, so CustomConverterFactory is
        // consulted first.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(currentBaseUrl())
                .addConverterFactory(new CustomConverterFactory())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create());
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Delegates to the interceptor given to init, or passes the request
                        // through unchanged when that was null.
                        if (null != mInterceptor) {
                            return mInterceptor.intercept(chain);
                        } else {
                            return chain.proceed(chain.request());
                        }
                    }
                });
        // Runs the NetworkInitializer hook on the builder before build, so any settings it adds
        // reach the client that Retrofit uses.
        NetworkInitializer.configureClient(clientBuilder);
        builder.client(clientBuilder.build());
        mRetrofit = builder.build();
    }


    public <T> T createApi(Class<T> clazz) {
        return mRetrofit.create(clazz);
    }

    public void setTest(boolean isTest) {
        mIsTest = isTest;
    }

    /**
     * Returns the manager's client for key 2, not the client built in init.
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
        ProtocolCall task = new ProtocolCall(taskId, call, specification, policy, dataFetch, new ProtocolCall.CompletionListener() {

            @Override
            public void onComplete(long taskId, ProtocolCall task) {
                Logger.debug("execute complete");
                if (mCallMap.containsKey(taskId)) {
                    mCallMap.remove(taskId);
                }
            }
        });
        // Stored before start, so a completion reported during start still finds and removes its
        // entry.
        mCallMap.put(taskId, task);
        task.start();
        return taskId;
    }

    /**
     * Unknown or already finished ids are ignored; a found task is cancelled and dropped from the
     * map.
     */
    public void cancel(long taskId) {
        if (mCallMap.containsKey(taskId)) {
            ProtocolCall task = mCallMap.get(taskId);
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
