/*
 * Final class with no declared members or constructor, kept only as a type.
 */
package tv.athena.util.format;

import kotlin.Metadata;

@Metadata
public final class EmptyMarker {

}
