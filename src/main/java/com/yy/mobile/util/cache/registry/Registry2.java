/*
 * Empty interface with no methods; ProcessorRegistry implements it.
 */
package com.yy.mobile.util.cache.registry;

public interface Registry2 {
}
