/*
 * Requests the category list through the API's getCateList call with the action name
 * getTuKuCateList, cached under one fixed key shared by every instance.
 */
package com.dalvitix.muslim.biz.material.materiallibrary.request;

import com.dalvitix.muslim.biz.material.pojo.TuKuCateListRsp;
import com.dalvitix.muslim.net.ApiRequest;
import com.yy.network.http.respon.HttpResponse;

import retrofit2.Call;

public class CateListRequest extends ApiRequest<TuKuCateListRsp> {
    @Override
    public Call<HttpResponse<TuKuCateListRsp>> createCall() {
        return getApi().getCateList("getTuKuCateList");
    }

    @Override
    public void configureCache() {
        requestSpec.cacheKey = "_TuKuCateList";
    }

}
