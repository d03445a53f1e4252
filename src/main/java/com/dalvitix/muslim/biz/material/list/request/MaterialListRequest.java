/*
 * Builds the paged material list call for a material type and a page index.
 */
package com.dalvitix.muslim.biz.material.list.request;

import com.dalvitix.muslim.biz.material.pojo.MaterialListRsp;
import com.dalvitix.muslim.net.ApiRequest;
import com.yy.network.http.respon.HttpResponse;

import retrofit2.Call;

public class MaterialListRequest extends ApiRequest<MaterialListRsp> {

    private String mType;
    private int page = 0;

    public MaterialListRequest(String materialType, int pageIndex) {
        this.mType = materialType;
        this.page = pageIndex;
    }

    /**
     * Page 1 gets a cache key built from the type, e.g. type "video" gives "material_list_video";
     * other pages get a null key.
     */
    @Override
    public void configureCache() {
        // only the first page is cached
        if (page == 1) {
            requestSpec.cacheKey = "material_list_" + mType;
        } else {
            requestSpec.cacheKey = null;
        }
    }

    @Override
    public Call<HttpResponse<MaterialListRsp>> createCall() {
        return getApi().getMaterialList("getMaterialList", mType, page);
    }
}
