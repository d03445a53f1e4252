/*
 * Declares an empty class with no members or behaviour.
 */
package com.duowan.basesdk.reserved;

public class EmptyMarker {
}
