package com.yy.mobile.http.form.multipart;

/**
 * @ClassName: AbstractFormPart
 * @Description:
 * 文件描述的抽象实现。
 * Abstract FormPart implementation.
 */
public abstract class AbstractFormPart implements FormPart {

    /**
     * Body's mime type.
     */
    private String mimeType;

    /**
     * Shared getter for every part; the private field can be set only within this class.
     */
    @Override
    public String getMimeType() {
        return mimeType;
    }
}
