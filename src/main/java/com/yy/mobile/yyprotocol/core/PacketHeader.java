/*
 * Base header fields for request id, session id and service type, all starting at zero.
 */
package com.yy.mobile.yyprotocol.core;

public class PacketHeader {
    public final static Uint16 DEFAULT_LIMIT = new Uint16(200);

    protected Uint32 requestId = Uint32.toUInt(0);
    protected Uint32 sessionId = Uint32.toUInt(0);
    protected Uint16 serviceType = Uint16.toUInt(0);
}
