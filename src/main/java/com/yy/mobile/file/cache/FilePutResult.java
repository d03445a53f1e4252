package com.yy.mobile.file.cache;

import java.io.File;

/**
 * Holder for the directory, key and file of a finished put. The put requests' parseNetworkResponse
 * fills it, and only toString exposes the values.
 */
public class FilePutResult {
	
	/** 数据相对目录 */
	protected String dataDir;
	
	/** 数据键 */
	protected String dataKey;

	/** 保存的文件路径 */
	protected File savedPath;

	public void setDataDir(String dataDir) {
		this.dataDir = dataDir;
	}

	public void setDataKey(String dataKey) {
		this.dataKey = dataKey;
	}	
	
	public void setSavedPath(File savedPath) {
		this.savedPath = savedPath;
	}

	@Override
	public String toString() {
		return "FilePutResult{" +
				"mDataDir='" + dataDir + '\'' +
				", mDataKey='" + dataKey + '\'' +
				", mSavedPath=" + savedPath +
				'}';
	}
}
