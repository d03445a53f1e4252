/*
 * Empty class that declares no fields, constructors or methods.
 */
package com.duowan.baseapi.internal;

public class InternalPlaceholder {
}
