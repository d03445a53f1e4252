/*
 * Marker interface with no methods; implementing it adds no behaviour.
 */
package com.yy.mobile.yyprotocol.core;

public interface Packable {
}
