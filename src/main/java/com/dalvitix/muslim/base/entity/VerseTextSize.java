/*
 * Text sizes for the original, translation and transliteration lines, together with a progress
 * value.
 */
package com.dalvitix.muslim.base.entity;

public class VerseTextSize {

    public int progress;

    public int originalSize;

    public int translationSize;

    public int transliterationSize;

}
