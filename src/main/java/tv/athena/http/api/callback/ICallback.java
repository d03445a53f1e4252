package tv.athena.http.api.callback;

import kotlin.x;

/**
 * 回调接口
 */
@x
public interface ICallback<T> {

}
