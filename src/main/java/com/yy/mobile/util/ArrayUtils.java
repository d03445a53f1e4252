/*
 * Provides shared zero-length arrays for each primitive type, its wrapper, Object, String and
 * Class. Callers can return or pass an empty array without allocating a new one each time. A
 * zero-length array has no elements to change, so one instance per type can be handed to any
 * number of callers.
 */
package com.yy.mobile.util;

public class ArrayUtils
{
  public static final boolean[] EMPTY_BOOLEAN_ARRAY = new boolean[0];
  public static final Boolean[] EMPTY_BOOLEAN_OBJECT_ARRAY = new Boolean[0];
  public static final byte[] EMPTY_BYTE_ARRAY = new byte[0];
  public static final Byte[] EMPTY_BYTE_OBJECT_ARRAY = new Byte[0];
  public static final char[] EMPTY_CHAR_ARRAY = new char[0];
  public static final Character[] EMPTY_CHARACTER_ARRAY = new Character[0];
  /**
   * Declared as Class<?>[] so it can be passed wherever an array of any class type is expected.
   */
  public static final Class<?>[] EMPTY_CLASS_ARRAY = new Class[0];
  public static final double[] EMPTY_DOUBLE_ARRAY = new double[0];
  public static final Double[] EMPTY_DOUBLE_OBJECT_ARRAY = new Double[0];
  public static final float[] EMPTY_FLOAT_ARRAY = new float[0];
  public static final Float[] EMPTY_FLOAT_OBJECT_ARRAY = new Float[0];
  public static final int[] EMPTY_INT_ARRAY = new int[0];
  public static final Integer[] EMPTY_INTEGER_ARRAY = new Integer[0];
  public static final long[] EMPTY_LONG_ARRAY = new long[0];
  public static final Long[] EMPTY_LONG_OBJECT_ARRAY = new Long[0];
  public static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];
  public static final short[] EMPTY_SHORT_ARRAY = new short[0];
  public static final Short[] EMPTY_SHORT_OBJECT_ARRAY = new Short[0];
  public static final String[] EMPTY_STRING_ARRAY = new String[0];
}
