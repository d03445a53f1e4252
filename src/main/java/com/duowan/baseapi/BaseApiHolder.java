/*
 * Declares an empty final class with no fields or methods.
 */
package com.duowan.baseapi;

public final class BaseApiHolder {
}
