/*
 * Declares create, which returns an instance typed as the given API class; the nested config
 * interface holds only an empty class.
 */
package tv.athena.http.api;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata
public interface IHttpService {

    /**
     * http配置接口
     */
    @Metadata
    interface IHttpConfig {
        @Metadata
        final class HttpConfigMarker {}
    }

    /**
     * 创建api实例
     */
     <T> T create(@NotNull Class<T> api);
}
