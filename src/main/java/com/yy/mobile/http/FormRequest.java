/*
 * Upload request whose body is a URL-encoded form built from the request's string parameters and,
 * for each list parameter, its first element; file, byte-array and part parameters are not sent.
 */
package com.yy.mobile.http;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class FormRequest<Response>
        extends UploadRequest {
    public FormRequest(String url, RequestParams params,
                       SuccessListener<Response> listener, ErrorListener errorListener) {
        super(url, params, listener, errorListener);
    }

    @Override
    public RequestBody getRequestBody() {
        FormBody.Builder formBodyBuilder = new FormBody.Builder();

        for (Map.Entry<String, String> entry : this.params2.getStringParams().entrySet()) {
            formBodyBuilder.add(entry.getKey(), entry.getValue());
        }

        // 列表参数只提交第一个值
        for (Map.Entry<String, List<String>> listEntry : this.params2.getListParams().entrySet()) {
            // Empty lists add no field, so ids=[3,5] sends ids=3 while tags=[] sends nothing for
            // tags.
            if (listEntry.getValue().size() > 0) {
                formBodyBuilder.add(listEntry.getKey(), listEntry.getValue().get(0));
            }
        }

        return formBodyBuilder.build();
    }
}
