/*
 * Non-instantiable class; the throwing private constructor blocks even reflective creation.
 */
package tv.athena.util.helper;

/**
 * 反射工具类
 */
public final class ReflectUtils {

    private ReflectUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }
}
