/*
 * Declares an empty public class with no members.
 */
package com.yy.imageloader;

public class ImageLoaderBase {
}
