/*
 * Exception for video edit failures that carries a uiTips string beside the usual cause or
 * message.
 */
package com.duowan.baseapi.media;

import android.text.TextUtils;

public class VideoEditException extends Exception {
    private String uiTips;

    public VideoEditException(String uiTips, Throwable throwable) {
        super(throwable);
        this.uiTips = uiTips;
    }

    public VideoEditException(String uiTips, String message) {
        super(message);
        this.uiTips = uiTips;
    }

    public String getUiTips() {
        return uiTips;
    }

    @Override
    public String toString() {
        String sup = super.toString();
        // With uiTips "x" the result reads "x," followed by the standard text; a null or empty
        // uiTips gives super.toString() alone.
        return TextUtils.isEmpty(uiTips) ? sup : uiTips + "," + sup;
    }
}
