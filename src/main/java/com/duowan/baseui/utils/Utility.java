/*
 * The class has only a private constructor, so it cannot be instantiated.
 */
package com.duowan.baseui.utils;

public class Utility {

    private Utility() {}

}
