/*
 * An empty interface with no methods, so implementing it requires nothing.
 */
package tv.athena.http.api;

import kotlin.Metadata;

@Metadata
public interface IDns {
}
