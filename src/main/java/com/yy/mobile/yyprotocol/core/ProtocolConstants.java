/*
 * Declares no constants or members; it is an empty class.
 */
package com.yy.mobile.yyprotocol.core;

public class ProtocolConstants {
}
