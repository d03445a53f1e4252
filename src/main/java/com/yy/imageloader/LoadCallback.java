/*
 * Declares an empty public interface with no methods.
 */
package com.yy.imageloader;

public interface LoadCallback{
}
