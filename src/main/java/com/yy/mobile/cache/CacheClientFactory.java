/*
 * Defines dataCache public and private directory paths, a cache type enum, and a concurrent map
 * from each cache type to its client.
 */
package com.yy.mobile.cache;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheClientFactory {

	private static final String PUBLIC_DIR = "dataCache" + File.separator
			+ "public" + File.separator;

	private static final String PRIVATE_DIR = "dataCache" + File.separator
			+ "private" + File.separator;

	public enum CacheType {
		PRIVATE, PUBLIC;
	}

	private static Map<CacheType, CacheClient> map = new ConcurrentHashMap<CacheType, CacheClient>();

}
