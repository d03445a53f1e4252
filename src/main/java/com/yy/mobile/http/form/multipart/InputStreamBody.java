package com.yy.mobile.http.form.multipart;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * @ClassName: InputStreamBody
 * @Description:
 * InputStreamBody 实现了 FormPart；
 * 读取一个input stream 并将它当作 FileBody;
 * 把 inputStream 的内容写到输出流，写完后关闭 inputStream;
 */

public class InputStreamBody extends AbstractFormPart {
    
    private String filename;
    private InputStream in;
    
    @Override
    public void writeTo(OutputStream out) throws IOException {
        if (out == null) {
            throw new IllegalArgumentException("Output stream may not be null");
        }
        // Reads from the stream's current position, and the finally closes it, so this part can be
        // written only once.
        try {
            byte[] tmp = new byte[4096];
            int l;
            while ((l = this.in.read(tmp)) != -1) {
                out.write(tmp, 0, l);
            }
            out.flush();
        } finally {
            in.close();
        }
    }
    @Override
    public String getFilename() {
        return this.filename;
    }
    // very hard work for get size of a inputstream
    @Override
    public long getContentLength() {
        // -1 means unknown length, not a byte count; the stream is never read here to measure it.
        return -1;
    }
    
}
