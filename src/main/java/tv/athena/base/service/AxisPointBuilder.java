package tv.athena.base.service;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

/**
 * 接口点构建者
 */
@Metadata
public interface AxisPointBuilder<T> {

    /**
     * 构建指定目标的接口点.
     *
     * @param apiTarget clazz of the API Instance
     */
    T buildAxisPoint(@NotNull Class<T> apiTarget);

}
