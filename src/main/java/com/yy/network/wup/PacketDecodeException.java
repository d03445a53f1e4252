package com.yy.network.wup;

/**
 * The reply body could not be split into WUP packets.
 */
public class PacketDecodeException extends Exception {
}
