/*
 * Alert event subtype that adds an enum of UGC function areas and does not set either inherited
 * enum field itself.
 */
package com.duowan.baseapi.alert;

/**
 * FuncAlertEvent
 * 功能报警事件
 */

public class FuncAlertEvent extends AlertEvent {
    /**
     * UgcFunction
     * UGC 功能异常
     */
    public enum UgcFunction {
        RECORD_VIDEO,
        PLAY_VIDEO,
        PRIVATE_MSG,
        UPLOAD_VIDEO,
        EDIT_VIDEO,
        RECORD_AUDIO,
        UPLOAD_LOG
    }

}
