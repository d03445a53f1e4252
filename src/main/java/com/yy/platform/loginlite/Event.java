/*
 * Interface type in this package that declares no methods.
 */
package com.yy.platform.loginlite;

public abstract interface Event {}
