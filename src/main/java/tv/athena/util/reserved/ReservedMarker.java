/*
 * Final class with no declared members, kept only as a type.
 */
package tv.athena.util.reserved;

import kotlin.Metadata;

@Metadata
public final class ReservedMarker {

}
