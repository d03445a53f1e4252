package tv.athena.base.registry;

import kotlin.Metadata;

/**
 * 容器监听
 * 本身是一个标记接口
 */
@Metadata
public interface Listener {
}
