/*
 * Holds a progress count and a total for progress listeners; only toString exposes them.
 */
package com.yy.mobile.file;

public class ProgressInfo {
	
	private long progress;
	
	private long total;

	@Override
	public String toString() {
		return "ProgressInfo{" +
				"progress=" + progress +
				", total=" + total +
				'}';
	}
}
