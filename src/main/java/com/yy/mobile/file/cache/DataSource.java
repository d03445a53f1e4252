/*
 * Names a relative data directory and a key that together locate a file.
 */
package com.yy.mobile.file.cache;

public interface DataSource {
	
	/** 数据相对目录 */
	String getDataDirectory();
	
	/** 数据键 */
	String getDataKey();

}
