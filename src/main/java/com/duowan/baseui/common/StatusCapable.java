/*
 * Marker interface with no members; AbsStatusFragment implements it.
 */
package com.duowan.baseui.common;

public interface StatusCapable {
	
}
