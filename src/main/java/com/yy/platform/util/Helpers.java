/*
 * A class with no members whose private constructor blocks instances from outside.
 */
package com.yy.platform.util;

public final class Helpers {

  private Helpers() {
  }
}
