/*
 * Declares an empty class with no fields or methods.
 */
package com.zalsaza.api.transcode;

public class SoftwareTranscodeFallback {
}
