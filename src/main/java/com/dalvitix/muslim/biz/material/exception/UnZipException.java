/*
 * Wraps an unzip failure together with an optional hint for the user.
 */
package com.dalvitix.muslim.biz.material.exception;

import android.text.TextUtils;

public class UnZipException extends Exception {
    private String uiTips;

    public UnZipException(String uiTips,Throwable cause){
        super(cause);
        this.uiTips = uiTips;
    }

    @Override
    public String toString() {
        // A set hint is prefixed with a comma, e.g. "tip,<exception text>"; a null or empty hint
        // leaves the default text.
        String exceptionInfo = super.toString();
        return TextUtils.isEmpty(uiTips) ? exceptionInfo : uiTips + "," + exceptionInfo;
    }
}
