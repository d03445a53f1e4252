package com.duowan.baseui.meta;

import kotlin.x;

/**
 * Empty final class; it exists only to carry the annotation above.
 */
@x
public final class MetaMarker {
}
