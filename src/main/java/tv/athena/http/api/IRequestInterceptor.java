package tv.athena.http.api;

import kotlin.Metadata;

/**
 * @description 发送前拦截器
 */
@Metadata
public interface IRequestInterceptor {
}
