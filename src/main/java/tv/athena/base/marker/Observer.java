package tv.athena.base.marker;

import kotlin.Metadata;

/**
 * Marked as an observer target
 */
@Metadata
public interface Observer {
}
