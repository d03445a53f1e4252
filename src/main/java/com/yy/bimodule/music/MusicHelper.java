/*
 * Declares a final, empty class that cannot be subclassed and has no members.
 */
package com.yy.bimodule.music;

public final class MusicHelper {
}
