package tv.athena.util.model;

import kotlin.x;

/**
 * Declares no methods, so implementers take on no obligations.
 */
@x
public interface ModelListener {

}
