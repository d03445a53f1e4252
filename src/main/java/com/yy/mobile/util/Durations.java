/*
 * Converts minutes to milliseconds, clamping at the long range instead of overflowing.
 */
package com.yy.mobile.util;

public class Durations
{
  /**
   * Assumes a positive second factor: for example, 2 minutes gives 120000, while a count above
   * Long.MAX_VALUE / 60000 returns Long.MAX_VALUE.
   */
  private static long multiplySafe(long paramLong1, long paramLong2)
  {
    if (paramLong1 > 9223372036854775807L / paramLong2)
      return 9223372036854775807L;
    if (paramLong1 < -9223372036854775808L / paramLong2)
      return -9223372036854775808L;
    return paramLong1 * paramLong2;
  }

  public static class Days
  {
  }

  public static class Hours
  {
  }

  public static class Minutes
  {
    public static long toMillis(long paramLong)
    {
      return Durations.multiplySafe(paramLong, 60000L);
    }
  }

  public static class Months
  {
  }

  public static class Seconds
  {
  }

  public static class Weeks
  {
  }

  public static class Years
  {
  }
}
