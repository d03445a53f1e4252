/*
 * Empty final class whose only content is the Kotlin Metadata annotation.
 */
package com.duowan.baseui.meta;

import kotlin.Metadata;

@Metadata
public final class MetaMarker {
}
