/*
 * Base class for alert events that holds a description, an event type (protocol or function) and
 * an error kind. The two enum fields are protected, so only subclasses or package code can set
 * them. toString prints them as ordinals next to the description.
 */
package com.duowan.baseapi.alert;

/**
 * AlertEvent
 * 用于报警的抽象事件
 */

public abstract class AlertEvent {

    /**
     * 描述
     */
    public String description;

    protected AlertEventType alertEventType;

    /**
     * Error kinds; toString prints their ordinal, so PROTOCOL_NOT_ACK is 0, and inserting a
     * constant renumbers every later one.
     */
    public enum AlertEventErrorType {
        PROTOCOL_NOT_ACK,                   /*协议无回包*/
        PROTOCOL_RESULT_ABNORMAL,            /*协议回包异常*/
        UPLOAD_VIDEO_FAIL,                   /*视频上传失败*/
        UPLOAD_LOG_FAIL,                     /*日志上传失败*/
        TRANS_CODE_FAIL,                     /*转码失败*/
        RECORD_VIDEO_FAIL,                    /*录制视频失败*/
        PLAY_VIDEO_FAIL,                  /*播放视频失败*/
        EDIT_VIDEO_FAIL,                     /*编辑视频失败*/
        RECORD_AUDIO_FAIL,                  /*录制录音失败*/
        DOWNLOAD_MUSIC_FAIL,               /*下载音频失败*/
        TRANSCODE_VIDEO_STATISTIC,
        SEND_PM_FAIL,
        SYNC_PM_FAIL,
        PM_BLOCK_SOMEONE_FAIL,              /*屏蔽用户失败*/
        PM_UPDATE_SWITCH_FAIL,              /*开关切换失败*/
        PM_QUERY_BLOCK_FAIL,                /*查询已被屏蔽用户*/
        PM_QUERY_MASTER_BLOCK_FAIL,         /*查询已屏蔽的主播*/
    }

    /**
     * 0：协议异常
     * 1：功能异常
     */
    public enum AlertEventType {
        PROTOCOL,
        FUNCTION
    }

    protected AlertEventErrorType alertEventErrorType;

    @Override
    public String toString() {
        // Throws NullPointerException if either enum field is still null; for example, FUNCTION
        // with PLAY_VIDEO_FAIL prints "1" and "6".
        return "mAlertEventType:" + alertEventType.ordinal()
                + ", mAlertEventErrorType:" + alertEventErrorType.ordinal()
                + ", mAlertEventDesc:" + description;
    }



}
