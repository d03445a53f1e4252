package tv.athena.util.state;

import kotlin.Metadata;

/**
 * 状态监听器
 */
@Metadata
public interface StateListener {

}
