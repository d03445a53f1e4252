/*
 * Two-way byte transform for stored GUIDs; callers treat null as failure.
 */
package com.yy.mobile.guid;

public interface GuidCrypto {
	public byte[] encode(byte[] data);
	public byte[] decode(byte[] data);
}
