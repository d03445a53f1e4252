/*
 * Empty marker interface; it declares no members or behavior.
 */
package com.yy.bimodule.music.base.marker;

public interface Marker {
}
