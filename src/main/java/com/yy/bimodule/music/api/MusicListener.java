/*
 * Declares a listener interface that has no methods.
 */
package com.yy.bimodule.music.api;

public interface MusicListener {

}
