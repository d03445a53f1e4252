package com.yy.bi.feedback;

import android.content.Context;

/**
 * Feedback Launcher
 */
public class FeedbackLauncher {

    /**
     * Static, so one config is shared across the process and replaced on every open().
     * FeedbackFragment reads it back through getConfig().
     */
    private static FeedbackConfig currentConfig;

    /**
     * 获取当前反馈设置
     *
     * @return FeedbackConfig
     */
    public static FeedbackConfig getConfig() {
        return currentConfig;
    }

    /**
     * Open feedback activity
     * @param context Context
     * @param feedbackConfig FeedbackConfig
     */
    public static void open(Context context, FeedbackConfig feedbackConfig) {
        // A null config is rejected here, so the static field is never set to null.
        if (null == feedbackConfig) {
            throw new IllegalStateException("openFeedbackActivity() FeedbackConfig 参数不能为空");
        }
        currentConfig = feedbackConfig;
        FeedbackActivity.start(context);
    }
}
