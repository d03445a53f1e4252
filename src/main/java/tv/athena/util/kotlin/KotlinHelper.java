package tv.athena.util.kotlin;

import kotlin.x;

/**
 * Kotlin辅助类
 */
@x
public final class KotlinHelper {
}
