/*
 * An empty final class with no members, holding no state or behavior.
 */
package tv.athena.crash.log;

import kotlin.Metadata;

@Metadata
public final class CrashLogHelper {
}
