package tv.athena.http.api;

import kotlin.Metadata;

/**
 * 文件上传
 */
@Metadata
public interface IUpLoadRequest<T> extends IRequest<T> {
}
