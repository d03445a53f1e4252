/*
 * Holds a private static buffer size set to 4096.
 */
package com.yy.mobile.util;

public class IoConfig
{
  private static int bufferSize = 4096;
}
