package tv.athena.util.reserved;

import kotlin.x;

/**
 * Final and empty, so it carries no state and has no subclasses.
 */
@x
public final class ReservedMarker {

}
