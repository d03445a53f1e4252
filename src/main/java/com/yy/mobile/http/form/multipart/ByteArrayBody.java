package com.yy.mobile.http.form.multipart;

import java.io.IOException;
import java.io.OutputStream;

/**
 * @ClassName: ByteArrayBody
 * @Description:
 * 读取文件的字节块，并作为一个FormPart，其发送到服务器。
 * 用例将收集数据为字节块，如JPEG图像数据，并通过HTTP将其发送为文件。
 *  It can  be read a block bytes of file and  will be  emitted   by an FormPart to send to server .
 *  A use case will
 * collet  data as block of bytes data  such as JPEG image and send them over HTTP as file
 */

public class ByteArrayBody extends AbstractFormPart {

    // we suppose this data does't change, we only save reference;
    private byte[] data;
    private String filename;
    @Override
    public String getFilename() {
        return filename;
    }
    @Override
    public void writeTo(OutputStream output) throws IOException {
        // One write of the whole array; a 0-length array writes nothing and reports length 0.
        output.write(this.data);
    }
    @Override
    public long getContentLength() {
        // Equals the byte count writeTo sends, so it can serve as the part's size.
        return this.data.length;

    }
}
