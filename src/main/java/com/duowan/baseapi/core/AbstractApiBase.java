/*
 * Abstract base class implementing ApiMarker, with no fields or methods.
 */
package com.duowan.baseapi.core;

public abstract class AbstractApiBase implements ApiMarker {
}
