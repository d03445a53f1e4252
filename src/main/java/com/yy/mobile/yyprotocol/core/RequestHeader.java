/*
 * Adds nothing to PacketHeader; it only inherits the shared header fields.
 */
package com.yy.mobile.yyprotocol.core;

public class RequestHeader extends PacketHeader {
}
