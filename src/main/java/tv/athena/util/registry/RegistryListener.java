package tv.athena.util.registry;

import kotlin.x;

/**
 * 注册监听器
 */
@x
public interface RegistryListener {

}
