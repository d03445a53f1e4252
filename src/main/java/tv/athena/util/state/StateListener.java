package tv.athena.util.state;

import kotlin.x;

/**
 * 状态监听器
 */
@x
public interface StateListener {

}
