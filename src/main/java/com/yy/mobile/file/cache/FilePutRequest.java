/*
 * Copies an input stream into a file named by the raw data key, then reports the directory, key
 * and saved file as a FilePutResult. performRequest copies in chunks sized from available() or
 * bufferSize. parseNetworkResponse ignores its argument and builds the result from dataSource and
 * the dataFile set during the copy.
 */
package com.yy.mobile.file.cache;

import com.yy.mobile.file.ByteData;
import com.yy.mobile.file.DataSource2;
import com.yy.mobile.file.FileRequestException;
import com.yy.mobile.file.Response2;
import com.yy.mobile.util.log.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FilePutRequest extends AbstractDataRequest<FilePutResult> {

	/** 缓冲区大小 */
	protected int bufferSize;

	/** 源文件流 */
	protected InputStream inputStream;

	/** 请求输出文件 */
	protected File dataFile;

	@Override
	public String getKey() {
		return dataSource.getDataKey();
	}

	@Override
	public File getDataFile(String key) throws FileRequestException {
		// The key, not hashed, names the file in the data directory under the external storage
		// root.
		return new File(getDataDir(), key);
	}

	@Override
	public void parseNetworkResponse(DataSource2 dataSource) {
		FilePutResult result = new FilePutResult();
		result.setDataDir(this.dataSource.getDataDirectory());
		result.setDataKey(this.dataSource.getDataKey());
		result.setSavedPath(dataFile);
		response = Response2.success(result);
	}

	@Override
	public DataSource2 performRequest() throws FileRequestException {
		
		// A missing stream is not treated as an error: null is returned, then parsing and delivery
		// still happen, producing a result whose saved file is unset.
		if (null == inputStream) {	
			Logger.error("FileRequest", "FileInputStream is null!");
			return null;
		}
		
		try {
			dataFile = getDataFile(dataSource.getDataKey());

			InputStream in = new BufferedInputStream(inputStream);
			// The file opens in overwrite mode, so an existing file is replaced.
			OutputStream out = new BufferedOutputStream(new FileOutputStream(dataFile));

			// 计算一个大概的预估大小
			int maxLength = estimateSize(in);
			// The buffer size is available() when positive, otherwise bufferSize. For example, 500
			// available bytes give a 500-byte buffer that is reused until read returns -1.
			byte[] size = new byte[maxLength];
			while (true) {
				int count = in.read(size, 0, maxLength);
				// 已经读取结束, 停止读取
				if (count == -1) {
					break;
				}
				// 写入本次读取的数据
				out.write(size, 0, count);
			}
			out.flush();
			out.close();
			// Closing the buffered wrapper also closes the caller's stream.
			in.close();
			
			// 返回数据键作为结果
			return new ByteData(getKey().getBytes());
		} catch (IOException e) {
			// The error is logged and passed on to the caller.
			Logger.errorWithThrowable("FileRequest", "Put data file error path = "
					+ dataFile.getAbsolutePath(), e);
			// The worker delivers this wrapped failure to the error listener.
			throw new FileRequestException(e);
		}
	}

	@Override
	public String toString() {
		return "FilePutRequest{" + "mDataFile=" + dataFile + '}';
	}

	private int estimateSize(InputStream is) throws IOException {
		if (null == is) {
			return 0;
		}
		int size = is.available();
		return size <= 0 ? bufferSize : size;
	}
}
