/*
 * Sends an in-memory byte array as one multipart form part. writeTo wraps the array in a
 * ByteArrayInputStream and copies it to the output in chunks, flushing at the end. The reported
 * length is the whole array's length, and the part's name comes from the filename field.
 */
package com.yy.mobile.http.form.multipart;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * @ClassName: ByteArrayStreamBody
 * @Description:
 * ByteArrayStreamBody实现formPart 与 之前的ByteArrayBody 不同的是
 * 调用ByteArrayStreamBody的 writeTO（）时候 将byte数组转换为流an inputStream
 * 将他写到OutputStream 中 ，区别于 在 ByteArrayBody  通过 write 直接写即可 
 * 
 */
public class ByteArrayStreamBody extends AbstractFormPart {

	private byte[] data;
	private String filename;

	@Override
	public void writeTo(OutputStream output) throws IOException {
		if (output == null) {
			throw new IllegalArgumentException("Output stream may not be null");
		}
		InputStream in = new ByteArrayInputStream(this.data);
		try {
			// Chunked copy: a 10000-byte array goes out as writes of 4096, 4096 and 1808 bytes,
			// followed by one flush.
			byte[] tmp = new byte[4096];
			int l;
			while ((l = in.read(tmp)) != -1) {
				output.write(tmp, 0, l);
			}
			output.flush();
		} finally {
			in.close();
		}
	}

	@Override
	public long getContentLength() {
		return this.data.length;
	}

	@Override
	public String getFilename() {
		return this.filename;
	}

}
