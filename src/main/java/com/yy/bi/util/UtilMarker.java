/*
 * Empty final class with no members, state or behavior.
 */
package com.yy.bi.util;

public final class UtilMarker {

}
