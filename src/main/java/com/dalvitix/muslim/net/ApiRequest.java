/*
 * Every request of the material server is a GET on the one path "api", with the server function
 * chosen by the funcName query value and the other arguments sent as query values. A subclass
 * supplies the Retrofit call through createCall, and createDefaultCall hands that call on
 * unchanged. The prepare hook only runs configureCache, the place where a subclass adjusts the
 * shared request options.
 */
package com.dalvitix.muslim.net;

import com.dalvitix.muslim.biz.material.edit.pojo.GetFontByNameRsp;
import com.dalvitix.muslim.biz.material.list.pojo.GetMaterialCateRsp;
import com.dalvitix.muslim.biz.material.pojo.MaterialItem;
import com.dalvitix.muslim.biz.material.pojo.MaterialListRsp;
import com.dalvitix.muslim.biz.material.pojo.TuKuCateListRsp;
import com.dalvitix.muslim.biz.material.pojo.TuKuDetailRsp;
import com.dalvitix.muslim.biz.material.pojo.TuKuSmallCateListRsp;
import com.yy.network.http.HttpMaster;
import com.yy.network.http.respon.HttpResponse;
import com.yy.network.http.task.RequestOptions;
import com.yy.network.http.task.RequestSpec;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Base of the app's REST requests, sent through HttpMaster. A subclass builds its call on getApi()
 * and may set requestSpec.cacheKey in configureCache.
 */
public abstract class ApiRequest<T> extends RequestSpec<T> {

    /**
     * Holds the inherited options object as it stands when this request is constructed, so that
     * subclasses can change the request's options through it.
     */
    protected final RequestOptions requestSpec = options;

    /**
     * A fresh request to HttpMaster.INSTANCE for an Api implementation is made on every call.
     */
    public Api getApi() {
        return HttpMaster.INSTANCE.createApi(Api.class);
    }

    public abstract Call<HttpResponse<T>> createCall();

    /**
     * Does nothing by default, so a request sets no cache key unless its subclass overrides this.
     */
    public void configureCache() {
    }

    /**
     * The only step prepare takes is the subclass's cache set-up.
     */
    @Override
    public void prepare() {
        configureCache();
    }

    /**
     * Returns the call as a raw Call, which matches the signature it overrides.
     */
    @Override
    public Call createDefaultCall() {
        return createCall();
    }

    /**
     * The material server's calls: one path, the function named by funcName.
     */
    public interface Api {
        @GET("api")
        Call<HttpResponse<GetMaterialCateRsp>> getMaterialCate(@Query("funcName") String funcName);

        @GET("api")
        Call<HttpResponse<MaterialListRsp>> getMaterialList(@Query("funcName") String funcName, @Query("type") String type,
                @Query("page") int page);

        @GET("api")
        Call<HttpResponse<MaterialItem>> getMaterialInfo(@Query("funcName") String funcName, @Query("biId") String biId,
                @Query("country") String country, @Query("version") String version, @Query("language") String language);

        @GET("api")
        Call<HttpResponse<TuKuCateListRsp>> getCateList(@Query("funcName") String funcName);

        @GET("api")
        Call<HttpResponse<TuKuSmallCateListRsp>> getSmallCateList(@Query("funcName") String funcName,
                @Query("category") String category);

        /**
         * Retrofit leaves a query parameter out of the URL when its String argument is null, so a
         * null type or filter is not sent.
         */
        @GET("api")
        Call<HttpResponse<TuKuDetailRsp>> getDetailList(@Query("funcName") String funcName, @Query("page") int page,
                @Query("type") String type, @Query("filter") String filter);

        /**
         * All the font names go in one names query value, in whatever form the caller has already
         * joined them.
         */
        @GET("api")
        Call<HttpResponse<GetFontByNameRsp>> getFontByName(@Query("funcName") String funcName,
                @Query("names") String names);
    }
}
