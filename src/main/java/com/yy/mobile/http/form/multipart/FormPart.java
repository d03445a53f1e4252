package com.yy.mobile.http.form.multipart;

import java.io.IOException;
import java.io.OutputStream;

/**
 * @ClassName: FormPart
 * @Description:
 * HTTP文件上传的一部分。在文件被放置在部件体。
 * 文件名也存储。
 * 
 * Abstaction for a part to represent a  part of file, The file will placed in body of part,
 * also will file name.
 * 
 */

public interface FormPart extends ContentDescriptor {
    /**
     * May be null: ByteContentBody returns null here.
     */
    String getFilename();
    /**
     * Writes only the part's body bytes, no headers.
     */
    void writeTo(OutputStream output) throws IOException;
}
