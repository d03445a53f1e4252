/*
 * Declares an empty public helper class with no fields or methods.
 */
package com.yy.bimodule.music;

public class MusicBaseHelper {
}
