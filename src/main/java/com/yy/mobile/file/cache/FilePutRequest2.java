/*
 * Writes a given byte array to a file named by the hashed data key and reports a FilePutResult
 * with the directory, key and saved file. performRequest opens the file, writes the data and
 * closes the stream in finally. parseNetworkResponse ignores the key bytes it receives and builds
 * the result from dataSource and dataFile.
 */
package com.yy.mobile.file.cache;

import android.content.Context;

import com.yy.mobile.file.ByteData;
import com.yy.mobile.file.DataSource2;
import com.yy.mobile.file.FileRequestException;
import com.yy.mobile.file.Response2;
import com.yy.mobile.util.log.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FilePutRequest2 extends AbstractDataRequest<FilePutResult> {
	
	/** 数据输出文件 */
	protected File dataFile;
	
	protected byte[] data;
	
    /**
     * context is not kept. dataSource must be non-null before the request runs, since getKey and
     * performRequest read it.
     */
    public FilePutRequest2(Context context, DataSource dataSource, byte[] data) {
		this.dataSource = dataSource;
		this.data = data;
	}

	@Override
	public String getKey() {
		return dataSource.getDataKey();
	}

	@Override
	public void parseNetworkResponse(DataSource2 data) {   
		FilePutResult result = new FilePutResult();
		result.setDataDir(this.dataSource.getDataDirectory());
		result.setDataKey(this.dataSource.getDataKey());
		result.setSavedPath(dataFile);
		response = Response2.success(result);
	}

	@Override
	public DataSource2 performRequest() throws FileRequestException {
		OutputStream output = null;
		try {
			dataFile = getDataFile(dataSource.getDataKey());

			// A failed createNewFile is only logged; FileOutputStream opens or creates the file
			// anyway.
			if (!dataFile.exists()) {
				if (!dataFile.createNewFile()) {
					Logger.error("FileRequest", "Create data file fail: %s", dataFile.getAbsolutePath());
				}
			}
            
            output = new BufferedOutputStream(new FileOutputStream(dataFile));
            // Null data raises a NullPointerException, which is caught below and delivered as an
            // error.
            output.write(this.data);
            
            // 返回数据键作为结果
			return new ByteData(getKey().getBytes());
            
		} catch (Exception e) {
			// Logged, then reported to the caller as a failure.
			Logger.errorWithThrowable("FileRequest", "Put data file error path = " + dataFile.getAbsolutePath(), e);
			throw new FileRequestException(e);
		} finally {
            // The close in finally is what flushes the buffered bytes to disk. A close failure
            // throws from finally, replacing the key result with an error.
            if (null != output) {
                try {
                    output.close();
                } catch (IOException e) {
                	throw new FileRequestException(e);
                }
            }
        }
	}
	
	@Override
	public String toString() {
        return "FilePutRequest{" +
                "mDataFile=" + dataFile +
                '}';
    }

}
