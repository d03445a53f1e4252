package tv.athena.http.api;

import kotlin.Metadata;

/**
 * @description 接收返回后拦截器
 */
@Metadata
public interface IResponseInterceptor {
}
