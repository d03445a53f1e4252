package tv.athena.http.api;

import kotlin.Metadata;

/**
 * @description response接口
 * @param <T> 实例对象
 */
@Metadata
public interface IResponse<T> {

    /**
     * Empty nested class: it holds no fields and never uses T.
     */
    @Metadata
    final class ResponseMarker {}

}
