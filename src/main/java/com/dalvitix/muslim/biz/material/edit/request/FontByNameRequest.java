/*
 * Builds the API call that looks up several fonts at once. It sends their names as one
 * pipe-separated string under the action name getFontByName. The names are joined once, in the
 * constructor, so later changes to the caller's list do not reach the request.
 */
package com.dalvitix.muslim.biz.material.edit.request;

import com.dalvitix.muslim.biz.material.edit.pojo.GetFontByNameRsp;
import com.dalvitix.muslim.net.ApiRequest;
import com.yy.network.http.respon.HttpResponse;

import java.util.List;

import retrofit2.Call;

public class FontByNameRequest extends ApiRequest<GetFontByNameRsp> {

    private String fontNames;

    public FontByNameRequest(List<String> fontNameList) {
        fontNames = joinNames(fontNameList);
    }

    @Override
    public Call<HttpResponse<GetFontByNameRsp>> createCall() {
        return getApi().getFontByName("getFontByName", fontNames);
    }

    /**
     * Joins names with '|' and puts no separator after the last one, e.g. [A, B, C] becomes
     * "A|B|C"; a null or empty list gives an empty string.
     */
    private String joinNames(List<String> fontNameList) {
        if (fontNameList != null && fontNameList.size() > 0) {

            StringBuilder builder = new StringBuilder();

            int i = 0;
            for (String fontName : fontNameList) {
                builder.append(fontName);
                // The running index is compared with the list size, which is what skips the
                // separator after the final element.
                if (i != fontNameList.size() - 1) {
                    builder.append("|");
                }
                i++;
            }
            return builder.toString();
        }
        return "";
    }
}
