/*
 * Eagerly created single instance; the private constructor stops other code from making more.
 */
package tv.athena.util.state;

import kotlin.Metadata;

/**
 * .单例，作用域和Application相同
 * .多个App进程，就是多套实例，除非多进程共享才是一套实例。
 */
@Metadata
public final class StateHolder {

    public static final StateHolder INSTANCE = new StateHolder();

    private StateHolder() {
    }

}
