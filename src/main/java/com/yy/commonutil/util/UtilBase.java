package com.yy.commonutil.util;

/**
 * Declares an empty public class with no fields or methods.
 */
public class UtilBase {

}
