package tv.athena.base.registry;

import kotlin.Metadata;

/**
 * 它是一个标记接口，标识实现它的组件含有内在标识
 */
@Metadata
public interface Tag {
}
