package tv.athena.http.api.callback;

import kotlin.Metadata;

/**
 * 回调接口
 */
@Metadata
public interface ICallback<T> {

}
