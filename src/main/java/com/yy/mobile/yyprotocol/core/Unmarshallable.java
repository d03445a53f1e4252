package com.yy.mobile.yyprotocol.core;

/**
 * Refer to your protocol Type definition, one protocol Type should
 * have one Unmarshallable pair.
 */
public interface Unmarshallable {
}
