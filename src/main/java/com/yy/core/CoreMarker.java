/*
 * Empty final class with no members, state or behavior.
 */
package com.yy.core;

public final class CoreMarker {

}
