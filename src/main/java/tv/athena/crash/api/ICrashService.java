package tv.athena.crash.api;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

/**
 * @description Crash相关接口
 */
@Metadata
public interface ICrashService {
    /**
     * 获取crash配置
     */
    @NotNull
    ICrashConfig getConfig();
}
