package tv.athena.util.log;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 日志管理接口
 */
@Metadata
public interface Logger {

    /**
     * 输出debug日志
     */
    void logDebug(@NotNull String tag, @NotNull String message, @NotNull Object... args);

    /**
     * 输出异常日志
     */
    void logError(@NotNull String tag, @NotNull String error, @Nullable Throwable throwable, @NotNull Object... args);

    /**
     * Just a marker class
     */
    @Metadata
    final class LoggerMarker {
    }
}
