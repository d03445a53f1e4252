/*
 * Declares an empty marker interface for the music contract.
 */
package com.yy.bimodule.music.contract;

public interface MusicContract {
}
