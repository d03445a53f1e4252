package tv.athena.util.registry;

import kotlin.Metadata;

/**
 * 注册监听器
 */
@Metadata
public interface RegistryListener {

}
