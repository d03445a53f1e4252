/*
 * Sends caller-supplied bytes as a form part with no file name. The bytes are written exactly as
 * given, so any encoding must already be applied. writeTo copies them through a 4096-byte buffer
 * and flushes, and the reported length is the array length.
 */
package com.yy.mobile.http.form.multipart;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A class for building a Part that stores some byte data.
 */
public class ByteContentBody extends AbstractFormPart {
	
	private byte[] content;
	
	/** 
	 * 不在这里对出入数据做任何编码， 需要客户端在传进来的时候把数据编码了。
	*  {@inheritDoc}
	 * @see com.yy.mobile.http.form.multipart.FormPart#writeTo(java.io.OutputStream)
	*/
	@Override
	public void writeTo(OutputStream output) throws IOException {
		if (output == null)
			throw new IllegalArgumentException("Output stream may not be null");
		
		InputStream in = new ByteArrayInputStream(this.content);
		byte[] buffer = new byte[4096];
        int l;
        while ((l = in.read(buffer)) != -1) {
            output.write(buffer, 0, l);
        }
        output.flush();
	}

	/** 
	*  {@inheritDoc}
	 * @see com.yy.mobile.http.form.multipart.ContentDescriptor#getContentLength()
	*/
	@Override
	public long getContentLength() {
		return content.length;
	}

	@Override
	public String getFilename() {
		// Always null, unlike the file-backed parts in this package.
		return null;
	}

}
