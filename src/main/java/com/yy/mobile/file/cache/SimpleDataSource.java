package com.yy.mobile.file.cache;

/**
 * Fixed DataSource holding the directory and key given to the constructor; the getters return them
 * unchanged, nulls included.
 */
public class SimpleDataSource implements DataSource {
	
	protected String dataDir;
	
	protected String dataKey;

	public SimpleDataSource(String dataDir, String dataKey){
		this.dataDir = dataDir;
		this.dataKey = dataKey;
	}
	
	@Override
	public String getDataDirectory() {
		return dataDir;
	}

	@Override
	public String getDataKey() {
		return dataKey;
	}

}
