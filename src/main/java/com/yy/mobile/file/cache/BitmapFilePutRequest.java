/*
 * Saves a Bitmap as a compressed image in the data directory. The file name is the raw data key,
 * because the parent's buildFile uses the key as given. performRequest is fully overridden here,
 * so the inherited encodeData step does not run.
 */
package com.yy.mobile.file.cache;

import android.graphics.Bitmap;

import com.yy.mobile.file.ByteData;
import com.yy.mobile.file.DataSource2;
import com.yy.mobile.file.FileRequestException;
import com.yy.mobile.util.log.Logger;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapFilePutRequest extends CustomDataFilePutRequest {
	
	/** 要保存的位图 */
	private Bitmap bitmap;
	
	/** 压缩格式 */
	private Bitmap.CompressFormat compressFormat;
	
	@Override
	public DataSource2 performRequest() throws FileRequestException {
		OutputStream output = null;
		try {
			dataFile = getDataFile(dataSource.getDataKey());

			// An existing file is overwritten. A failed createNewFile is only logged, since
			// FileOutputStream opens or creates the file anyway.
			if (!dataFile.exists()) {
				if (!dataFile.createNewFile()) {
					Logger.error("FileRequest", "Create data file fail: %s", dataFile.getAbsolutePath());
				}
			}
            
            output = new BufferedOutputStream(new FileOutputStream(dataFile));
            // Quality 100 is the highest setting; lossless formats such as PNG ignore it. The
            // result returned afterwards carries the key bytes, not image data.
            bitmap.compress(compressFormat, 100, output);
            output.flush();
            output.close();
            
            // 返回数据键作为结果
			return new ByteData(getKey().getBytes());
            
		} catch (Exception e) {
			// Logged and rethrown to the caller.
			Logger.errorWithThrowable("FileRequest", "Put data file error path = " + dataFile.getAbsolutePath(), e);
			// The worker delivers this wrapped failure as an error.
			throw new FileRequestException(e);
		} finally {
            // Closing in finally covers failures after the stream has opened; a close error is
            // only logged.
            if (null != output) {
                try {
                    output.close();
                } catch (IOException e) {
                	Logger.errorWithThrowable("FileRequest", "Close data file error", e);
                }
            }
        }
	}

	@Override
	public byte[] encodeData() {
		// Not called, since performRequest here does not call the parent's version.
		return null;
	}

}
