/*
 * Requests one page of material details for a type and an optional filter through getDetailList
 * with action getTuKuList. The two-argument constructor leaves the filter null.
 */
package com.dalvitix.muslim.biz.material.materiallibrary.request;

import com.dalvitix.muslim.biz.material.pojo.TuKuDetailRsp;
import com.dalvitix.muslim.net.ApiRequest;
import com.yy.network.http.respon.HttpResponse;

import retrofit2.Call;

public class DetailListRequest extends ApiRequest<TuKuDetailRsp> {

    private int page;
    private String mType;
    private String filter;

    public DetailListRequest(int page, String mType) {
        this.page = page;
        this.mType = mType;
    }

    public DetailListRequest(int page, String mType, String filter) {
        this.page = page;
        this.mType = mType;
        this.filter = filter;
    }

    @Override
    public void configureCache() {
        // Only page 1 gets a cache key. For example, page 1, type "a" and a null filter give
        // "getTuKuList_a_null"; later pages get null.
        requestSpec.cacheKey = page > 1 ? null : "getTuKuList_" + mType + "_" + filter;
    }

    @Override
    public Call<HttpResponse<TuKuDetailRsp>> createCall() {
        return getApi().getDetailList("getTuKuList", page, mType, filter);
    }
}
