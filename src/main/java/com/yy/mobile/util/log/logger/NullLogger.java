/*
 * Empty class with no fields or methods.
 */
package com.yy.mobile.util.log.logger;

public class NullLogger {
}
