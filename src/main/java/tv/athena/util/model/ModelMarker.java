package tv.athena.util.model;

import kotlin.x;

/**
 * Empty final class; it holds no state and cannot be extended.
 */
@x
public final class ModelMarker {

}
