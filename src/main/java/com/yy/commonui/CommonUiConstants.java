/*
 * Final class with no members declared.
 */
package com.yy.commonui;

public final class CommonUiConstants {
}
