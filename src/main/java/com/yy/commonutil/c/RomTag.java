/*
 * Declares an empty public class with no fields or methods.
 */
package com.yy.commonutil.c;

public class RomTag {

}
