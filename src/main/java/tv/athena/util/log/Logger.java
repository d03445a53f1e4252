package tv.athena.util.log;

import kotlin.x;

import org.jetbrains.a.d;
import org.jetbrains.a.e;

/**
 * 日志管理接口
 */
@x
public interface Logger {

    /**
     * 输出debug日志
     */
    void logDebug(@d String tag, @d String message, @d Object... args);

    /**
     * 输出异常日志
     */
    void logError(@d String tag, @d String error, @e Throwable throwable, @d Object... args);

    /**
     * Just a marker class
     */
    @x
    final class LoggerMarker {
    }
}
