/*
 * Empty final class with no members.
 */
package com.yy.mobile.framework;

public final class FrameworkUtils {

}
