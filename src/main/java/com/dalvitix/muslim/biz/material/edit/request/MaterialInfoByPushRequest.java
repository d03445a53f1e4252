/*
 * Builds the call that fetches one material item by its id for the action getMaterialInfoByPush.
 * It adds the device country, app version name and locale language from the header info.
 */
package com.dalvitix.muslim.biz.material.edit.request;

import com.duowan.basesdk.http.HeaderInfo;
import com.dalvitix.muslim.biz.material.pojo.MaterialItem;
import com.dalvitix.muslim.net.ApiRequest;
import com.yy.network.http.respon.HttpResponse;

import retrofit2.Call;

public class MaterialInfoByPushRequest extends ApiRequest<MaterialItem> {

    private String mId;
    private String fontName;

    public MaterialInfoByPushRequest(String bi_id, String fontName) {
        this.mId = bi_id;
        this.fontName = fontName;
    }

    @Override
    public Call<HttpResponse<MaterialItem>> createCall() {
        // The header values are read each time the call is created, not when the request is
        // constructed.
        return getApi().getMaterialInfo("getMaterialInfoByPush",
                mId,
                HeaderInfo.getCountry(),
                HeaderInfo.getVersionName(),
                HeaderInfo.getLocaleLanguage());
    }

}
