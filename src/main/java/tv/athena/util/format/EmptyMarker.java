package tv.athena.util.format;

import kotlin.x;

/**
 * Final and memberless: it holds no state and cannot be subclassed.
 */
@x
public final class EmptyMarker {

}
