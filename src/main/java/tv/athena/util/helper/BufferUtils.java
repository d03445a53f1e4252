/*
 * Non-instantiable holder of a buffer size constant, 8 * 1024 = 8192 bytes.
 */
package tv.athena.util.helper;

/**
 * Buffer操作工具类
 */
public final class BufferUtils {

    /**
     * 缓冲区
     */
    private static int BUFFER_SIZE = 8 * 1024;

    private BufferUtils() {throw new UnsupportedOperationException("u can't instantiate me...");}
}
