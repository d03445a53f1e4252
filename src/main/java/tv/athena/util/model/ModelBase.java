package tv.athena.util.model;

import kotlin.x;

/**
 * Final with no members, so it cannot be extended and holds nothing.
 */
@x
public final class ModelBase {

}
