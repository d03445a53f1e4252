package tv.athena.http.api;

import kotlin.Metadata;

/**
 * @description multipart请求数据体
 */
@Metadata
public final class MultipartBodyImpl implements IMultipartBody {
}
