/*
 * Empty final class with no fields or methods declared.
 */
package tv.athena.crash.config;

import kotlin.Metadata;

@Metadata
public final class Placeholder {
}
