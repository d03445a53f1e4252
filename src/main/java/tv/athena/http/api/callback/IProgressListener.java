package tv.athena.http.api.callback;

import kotlin.Metadata;

/**
 * 进度监听器
 */
@Metadata
public interface IProgressListener {

}
