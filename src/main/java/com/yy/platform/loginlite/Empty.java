/*
 * Class with no fields or methods beyond the default constructor.
 */
package com.yy.platform.loginlite;

public class Empty {}
