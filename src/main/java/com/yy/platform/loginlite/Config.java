/*
 * Interface that only nests Options, the type LoginConfig stores.
 */
package com.yy.platform.loginlite;

public abstract interface Config
{
  public static abstract interface Options {}
}
