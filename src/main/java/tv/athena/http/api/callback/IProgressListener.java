package tv.athena.http.api.callback;

import kotlin.x;

/**
 * 进度监听器
 */
@x
public interface IProgressListener {

}
