/*
 * Interface with no methods, so any class can implement it freely.
 */
package tv.athena.util.model;

import kotlin.Metadata;

@Metadata
public interface ModelListener {

}
