package tv.athena.util.kotlin;

import kotlin.Metadata;

/**
 * Kotlin辅助类
 */
@Metadata
public final class KotlinHelper {
}
