/*
 * Declares a two-parameter generic interface with no methods, nesting only an empty abstract
 * class.
 */
package tv.athena.http.api;

import kotlin.Metadata;

/**
 * adapter
 */
@Metadata
public interface RequestAdapter<R, T> {


    @Metadata
    abstract class BaseRequestAdapter {
    }
}
