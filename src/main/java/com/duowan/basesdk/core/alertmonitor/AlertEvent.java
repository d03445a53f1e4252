/*
 * Base type for alert events, carrying a category, an error kind and a free-text detail. The
 * category and error kind are protected, so subclasses must set them before toString is used. The
 * error enum groups its constants under the categories named in its comments, but no code ties an
 * error kind to its category.
 */
package com.duowan.basesdk.core.alertmonitor;

public abstract class AlertEvent {

    /**
     * 报警事件的类型
     */
    public enum AlertEventType {
        PROTOCOL,   // 协议类型
        FUNCTION    // 功能类型
    }
    /**
     * Must be set before toString, which dereferences it without a null check.
     */
    protected AlertEventType alertEventType;

    /**
     * 报警事件的错误类型
     */
    public enum AlertEventErrorType {

        // AlertEventType.PROTOCOL
        PROTOCOL_NOT_ACK,           // 协议已发送，未收到应答
        PROTOCOL_RESULT_ABNORMAL,    // 协议已收到，应答结果有异常

        // AlertEventType.FUNCTION
        UPLOAD_VIDEO_FAIL,              // 上传视频失败
        UPLOAD_LOG_FAIL,                // 上传日志文件失败
        TRANS_CODE_FAIL,                // 转码失败
        RECORD_VIDEO_FAIL,              // 视频录制失败
        PLAY_VIDEO_FAIL,                // 播放视频失败
        EDIT_VIDEO_FAIL,                // 视频编辑失败
        RECORD_AUDIO_FAIL,              // 录音失败
        DOWNLOAD_MUSIC_FAIL,            // 下载音乐失败
        TRANSCODE_VIDEO_STATISTIC,      // 转码统计
        SEND_PM_FAIL,                   // 发送"私信"失败
        SYNC_PM_FAIL,                   // 同步"私信"失败
        PM_BLOCK_SOMEONE_FAIL,          // 屏蔽"私信"发送失败
        PM_UPDATE_SWITCH_FAIL,          // 更新"私信"，开关状态失败
        PM_QUERY_BLOCK_FAIL,            // 查询屏蔽名单失败
        PM_QUERY_MASTER_BLOCK_FAIL      // 查询被屏蔽名单失败
    }
    /**
     * Like the category, this must be non-null before toString is called.
     */
    protected AlertEventErrorType alertEventErrorType;

    /**
     * 报警事件的详细内容
     */
    public String alertEventDesc;

    @Override
    public String toString() {
        // Prints enum ordinals, not names, so inserting or reordering constants changes the logged
        // numbers; for example PROTOCOL_RESULT_ABNORMAL prints 1. A subclass that never sets both
        // type fields, such as the empty GeneralAlertEvent, throws NullPointerException here.
        return "mAlertEventType:" + alertEventType.ordinal() +
                ", mAlertEventErrorType:" + alertEventErrorType.ordinal()+
                ", mAlertEventDesc:" + alertEventDesc;
    }
}
