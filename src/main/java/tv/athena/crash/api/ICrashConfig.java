package tv.athena.crash.api;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

/**
 * @description crash 配置接口
 */
@Metadata
public interface ICrashConfig {
    /**
     * 配置appKey
     */
    @NotNull
    ICrashConfig setAppKey(@NotNull String appKey);
}
