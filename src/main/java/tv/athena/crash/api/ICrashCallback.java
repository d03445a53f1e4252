package tv.athena.crash.api;

import kotlin.Metadata;

import org.jetbrains.annotations.Nullable;

/**
 * @description 获取crash信息回调
 */
@Metadata
public interface ICrashCallback {
    /**
     * crash信息回调
     */
    void onCrash(@Nullable String process, boolean foreground, @Nullable String thread, @Nullable String crashType, @Nullable String crashMessage);


    /**
     * crash信息回调
     */
    void onCrashDetail(@Nullable String process, boolean foreground, @Nullable String crashType,
                       @Nullable String crashDetail, @Nullable String crashMessage);

    /**
     * 上报结果
     */
    void onUploadResult(boolean success, @Nullable String crashType, @Nullable String crashId, @Nullable String errorMsg);
}
