/*
 * Declares an empty final class with no fields or methods.
 */
package com.yy.commonutil;

public final class CommonUtil2 {
}
