/*
 * Put request whose bytes come from a subclass's encodeData. encodeData is called on the worker
 * thread just before the inherited write, and the file name is the raw data key.
 */
package com.yy.mobile.file.cache;

import com.yy.mobile.file.DataSource2;
import com.yy.mobile.file.FileRequestException;
import com.yy.mobile.util.log.Logger;

import java.io.File;

public abstract class CustomDataFilePutRequest extends FilePutRequest2 {
	
	/**
	 * 组装数据
	 */
	public abstract byte[] encodeData();
	
	/**
	 * Passes nulls, so a subclass must set dataSource before the request runs; getKey and
	 * performRequest both read it.
	 */
	protected CustomDataFilePutRequest() {
		super(null, null, null);
	}
	
	@Override
	protected File buildFile(File parent, String child) {
		// No hashing: the key "a.png" gives the file a.png in the data directory.
		return new File(parent, child);
	}
	
	@Override
	public DataSource2 performRequest() throws FileRequestException {
		try {
			data = this.encodeData();
		} catch (Exception e) {
            Logger.errorWithThrowable("FileRequest", "Put photo file error path = " + dataFile.getAbsolutePath(), e);
            throw new FileRequestException(e);
		}
		return super.performRequest();
	}
	
	@Override
    public String toString() {
        return "CustomDataFilePutRequest{" +
                "mDataFile=" + dataFile +
                '}';
    }

}
