/*
 * Reads a whole cached file, found through the hashed data key, into a byte array that is
 * delivered as the result. A missing file, or any read failure, surfaces as a
 * FileRequestException, which the worker delivers as an error. parseNetworkResponse wraps the
 * bytes in a success response.
 */
package com.yy.mobile.file.cache;

import com.yy.mobile.file.ByteData;
import com.yy.mobile.file.DataSource2;
import com.yy.mobile.file.FileNotFoundException;
import com.yy.mobile.file.FileRequestException;
import com.yy.mobile.file.Response2;
import com.yy.mobile.util.log.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileGetRequest extends AbstractDataRequest<byte[]> {

	/** 数据文件 */
	private File dataFile;
	
	@Override
	public DataSource2 performRequest() throws FileRequestException {
		InputStream in = null;
		try {
			dataFile = getDataFile(dataSource.getDataKey());
			
			if (!dataFile.exists()) {
				throw new FileNotFoundException(dataFile + " not found.");
			}
			
			in = new BufferedInputStream(new FileInputStream(dataFile));

			if (null != dataFile && dataFile.exists()) {
				final int fileSize = (int) dataFile.length();
				// readStream requires exactly fileSize bytes, so a file that changes size during
				// the read fails with an IOException.
				byte[] data = readStream(in, fileSize);
				return new ByteData(data);
			} else {
				if (!Logger.isDebugEnabled()) {
					Logger.verbose("FileRequest", "Can't find file or not exists file=%s", dataFile);
				}

				return null;
			}
		} catch (Exception e) {
			throw new FileRequestException(e);
		} finally {
			if (null != in) {
				try {
					in.close();
				} catch (IOException e) {
					return null;
				}
			}
		}
	}

	@Override
	public String getKey() {
		// The unhashed key identifies the request; the file name on disk is its hash.
		return dataSource.getDataKey();
	}

	@Override
	public void parseNetworkResponse(DataSource2 data) {
		// Null data leaves response as it was.
		if (null != data)
			response = Response2.success(data.getData());
	}

	@Override
	public String toString() {
        return "FileGetRequest{" +
                "mDataFile=" + dataFile +
                '}';
    }
}
