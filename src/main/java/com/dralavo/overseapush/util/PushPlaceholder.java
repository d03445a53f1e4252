/*
 * Declares an empty class with no fields or methods.
 */
package com.dralavo.overseapush.util;

public class PushPlaceholder {
}
