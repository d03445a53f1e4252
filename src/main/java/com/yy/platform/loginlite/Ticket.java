/*
 * Holds a single timestamp field that defaults to zero.
 */
package com.yy.platform.loginlite;

public class Ticket
{
  public long timestamp = 0L;
}
