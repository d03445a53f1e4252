/*
 * Eagerly created single instance; the private constructor stops other code from making more.
 */
package tv.athena.util.device;

import kotlin.Metadata;

/**
 * .单例，作用域和App进程相同
 * .多个App进程，就是多套实例，除非多进程共享才是一套实例。
 */
@Metadata
public final class DeviceHolder  {

    public static final DeviceHolder INSTANCE = new DeviceHolder();

    private DeviceHolder() {
    }
}
