/*
 * Models an error as a numeric code plus a message. It is built either from one of three fixed
 * local codes, whose text comes from string resources, or by parsing a Retrofit error body.
 * Callers of fromErrorBody must handle a null return.
 */
package com.yy.network.http.respon;

import android.util.Log;

import com.yy.commonutil.resources.ResourceUtil;
import com.yy.network.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import retrofit2.Response;

public class ErrorResult {
    public int code;
    public String message;

    public ErrorResult() {

    }

    public ErrorResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Each factory returns a new instance, so callers may change its fields freely.
     */
    public static ErrorResult networkErrorResult() {
        ErrorResult errorResult = new ErrorResult();
        errorResult.code = -10001;
        errorResult.message = ResourceUtil.getString(R.string.str_error_null_network);
        return errorResult;
    }

    public static ErrorResult unknownErrorResult() {
        ErrorResult errorResult = new ErrorResult();
        errorResult.code = -10000;
        errorResult.message = ResourceUtil.getString(R.string.str_error_unknown);
        return errorResult;
    }

    public static ErrorResult serviceErrorResult() {
        ErrorResult errorResult = new ErrorResult();
        errorResult.code = -10002;
        errorResult.message = ResourceUtil.getString(R.string.str_error_service);
        return errorResult;
    }

    /**
     * Expects a body shaped like {"text":{"code":int,"msg":string}}. Returns null when there is no
     * error body, or when reading or parsing fails before the object is created. If "code" or
     * "msg" is missing, the partly filled object is still returned, with code 0 or message null.
     */
    public static ErrorResult fromErrorBody(Response<HttpResponse> response) {
        ErrorResult result = null;

        try {
            if (response.errorBody() != null) {
                // string() reads and consumes the body, so the body can only be read once.
                String error = response.errorBody().string();
                Log.w("HttpErrorResp", "error: " + error);
                JSONObject json = new JSONObject(error).getJSONObject("text");
                result = new ErrorResult();
                result.code = json.getInt("code");
                result.message = json.getString("msg");
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        return result;
    }
}
