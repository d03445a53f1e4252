/*
 * Streams a file from disk as a form part. writeTo opens the file anew on each call, copies it in
 * 4096-byte chunks and flushes. It closes the file in a finally block, even when a write fails.
 */
package com.yy.mobile.http.form.multipart;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * @ClassName: FileBody
 * @Description:
 * FileBody 实现 FormPart
 * 获取文件大小与逐个读取文件的字节，然后依次写到 OutputStream  .
 */

public class FileBody extends AbstractFormPart {

    private File file;
    private String filename;


    @Override
    public void writeTo(OutputStream output) throws IOException {
        if (output == null){
            throw new IllegalArgumentException("Output stream may not be null");
        }
        InputStream in = new FileInputStream(this.file);
        try {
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
        // File.length() is read at call time, so it reports 0 for a missing file and can differ
        // from the bytes written if the file changes between the two calls.
        return this.file.length();
    }

    @Override
    public String getFilename() {
        return this.filename;
    }


}
