/*
 * Lazily creates one GuidManager, synchronized so concurrent first calls share it.
 */
package com.yy.mobile.guid;

public class GuidFactory {

	private static GuidSource instance = null;

	public static synchronized GuidSource getInstance() {
		if (instance == null) {
			instance = new GuidManager();

		}
		return instance;
	}
}
