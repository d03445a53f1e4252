/*
 * Builds the parameterless call that fetches material categories, including the banners shown
 * above the list, under the action name getMaterialCate.
 */
package com.dalvitix.muslim.biz.material.list.request;

import com.dalvitix.muslim.biz.material.list.pojo.GetMaterialCateRsp;
import com.dalvitix.muslim.net.ApiRequest;
import com.yy.network.http.respon.HttpResponse;

import retrofit2.Call;

public class MaterialCateRequest extends ApiRequest<GetMaterialCateRsp> {

    @Override
    public Call<HttpResponse<GetMaterialCateRsp>> createCall() {
        return getApi().getMaterialCate("getMaterialCate");
    }


}
