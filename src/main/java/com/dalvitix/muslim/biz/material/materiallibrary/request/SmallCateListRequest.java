/*
 * Requests the sub-category names of one category through getSmallCateList with action
 * getTuKuSmallTypeList.
 */
package com.dalvitix.muslim.biz.material.materiallibrary.request;

import com.dalvitix.muslim.biz.material.pojo.TuKuSmallCateListRsp;
import com.dalvitix.muslim.net.ApiRequest;
import com.yy.network.http.respon.HttpResponse;

import retrofit2.Call;

public class SmallCateListRequest extends ApiRequest<TuKuSmallCateListRsp> {

    private String category;

    public SmallCateListRequest(String category) {
        this.category = category;
    }

    @Override
    public Call<HttpResponse<TuKuSmallCateListRsp>> createCall() {
        return getApi().getSmallCateList("getTuKuSmallTypeList", category);
    }

    @Override
    public void configureCache() {
        // Each category caches separately; for example, category "x" uses the key
        // "TuKuSmallTypeList_x".
        requestSpec.cacheKey = "TuKuSmallTypeList_" + category;
    }
}
