/*
 * Implemented by GuidManager, which returns an empty string on failure.
 */
package com.yy.mobile.guid;

/**
 * 获得GUID信息
 */
public interface GuidSource {
	public String getGuid();
}
