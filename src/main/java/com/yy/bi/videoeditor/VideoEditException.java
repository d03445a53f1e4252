package com.yy.bi.videoeditor;

import android.text.TextUtils;

public class VideoEditException extends Exception {

    /**
     * Instantiates a new Video edit exception.
     *
     * @param uiTips              the ui tips
     * @param nativeExceptionTips the native exception tips
     */
    public VideoEditException(String uiTips, Throwable nativeExceptionTips) {
        super(nativeExceptionTips);
        this.uiTips = uiTips;
    }

    /**
     * 直接使用String作为参数，用语简单的异常抛出
     *
     * @param uiTips              the ui tips
     * @param nativeExceptionTips the native exception tips
     */
    public VideoEditException(String uiTips, String nativeExceptionTips) {
        super(nativeExceptionTips);
        this.uiTips = uiTips;
    }

    private String uiTips;

    public String getUiTips() {
        return uiTips;
    }

    /**
     * A non-empty uiTips is prefixed with a comma, e.g.
     * "Retry,com.yy.bi.videoeditor.VideoEditException: io". Otherwise the default form is returned
     * unchanged.
     */
    @Override
    public String toString() {
        String baseStr = super.toString();
        if (!TextUtils.isEmpty(uiTips)) {
            baseStr = uiTips + "," + baseStr;
        }
        return baseStr;
    }
}
