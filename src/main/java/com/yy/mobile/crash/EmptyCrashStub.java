/*
 * Declares an empty class with no fields or methods.
 */
package com.yy.mobile.crash;

public class EmptyCrashStub {
}
