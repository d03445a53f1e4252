/*
 * Empty public class with no members beyond the implicit constructor.
 */
package com.yy.mobile.util.annotation;

public class Stub {
}
