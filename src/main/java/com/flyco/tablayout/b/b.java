/*
 * An empty public class b with no fields or methods.
 */
package com.flyco.tablayout.b;

public class b {
}
