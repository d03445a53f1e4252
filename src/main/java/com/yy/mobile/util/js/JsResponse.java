/*
 * Response body with a code, message and data, defaulting to 0 and empty strings.
 */
package com.yy.mobile.util.js;

public class JsResponse {
    public int code = 0;
    public String msg = "";
    public Object data = "";

    public JsResponse(int code) {
        this.code = code;
    }

    public JsResponse() {

    }
}
