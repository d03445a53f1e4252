/*
 * Declares an empty interface with no methods or constants.
 */
package com.dalvitix.muslim.widget.coordinatortablayout;

public interface TabLayoutSpec {
}
