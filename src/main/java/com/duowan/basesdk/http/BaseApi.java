/*
 * Base for typed HTTP clients. The constructor picks a base URL from the subclass's UrlProvider,
 * builds a Retrofit proxy of the subclass's interface type with Gson conversion and RxJava 2 call
 * adapters, and stores it in api. The test URL is used only when the app is debuggable and the
 * global environment setting is not Product; uriSetting records which URL was chosen.
 * ResultChecker is an RxJava Function that passes a response through unchanged, or throws
 * ServerException when its code is nonzero, so it can sit in a map step of a request chain.
 */
package com.duowan.basesdk.http;

import com.duowan.baseapi.uriprovider.EnvUriSetting;
import com.duowan.baseapi.uriprovider.UriListener;
import com.duowan.baseapi.uriprovider.UriListenerRegistry;
import com.duowan.basesdk.http.exception.ServerException;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.http.HttpClientManager;

import io.reactivex.functions.Function;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class BaseApi<A> implements UriListener {

    protected EnvUriSetting uriSetting;

    protected A api;

    public BaseApi() {
        this(true);
    }

    /**
     * Passing false skips adding this instance to UriListenerRegistry.
     */
    public BaseApi(boolean autoRegister) {
        if (autoRegister) {
            UriListenerRegistry.addListener(this);
        }
        if (BasicConfig.getInstance().isDebuggable() && EnvUriSetting.getUriSetting() != EnvUriSetting.Product) {
            // getUriProvider and getType are abstract and are called from this constructor, so
            // subclass overrides run before the subclass's own fields are initialized.
            createApi(getUriProvider().getTestUrl());
            uriSetting = EnvUriSetting.Test;
        } else {
            createApi(getUriProvider().getProductUrl());
            uriSetting = EnvUriSetting.Product;
        }
    }

    private void createApi(String baseUrl) {
        api = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(HttpClientManager.getInstance().getClient(4))
                .build()
                .create(getType());
    }

    private void checkResult(ApiResponse apiResult) throws ServerException {
        // Zero is the only success code; for example, code 5 throws ServerException with the
        // message "ret:5".
        if (apiResult.code != 0) {
            throw new ServerException(apiResult.code);
        }
    }

    protected abstract UrlProvider getUriProvider();

    protected abstract Class<A> getType();

    public class ResultChecker<T extends ApiResponse> implements Function<T, T> {

        /**
         * Holds the outer instance so that check can reach the private checkResult.
         */
        BaseApi apiOwner = BaseApi.this;

        @Override
        public T apply(T result) throws Exception {
            return check(result);
        }


        public T check(T apiResult) throws Exception {
            apiOwner.checkResult(apiResult);

            return apiResult;
        }
    }
}
