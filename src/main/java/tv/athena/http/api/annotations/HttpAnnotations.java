/*
 * Holds a single shared INSTANCE; the private constructor blocks creating any other.
 */
package tv.athena.http.api.annotations;

import kotlin.Metadata;

@Metadata
public final class HttpAnnotations {
    public static final HttpAnnotations INSTANCE = new HttpAnnotations();

    private HttpAnnotations() {}
}
