package com.yy.mobile.http.form.multipart;

/**
 * @ClassName: ContentDescriptor
 * @Description:
 * 基类 每一请求在HTTP头内容的描述
 */

public interface ContentDescriptor {
    String getMimeType();
    /**
     * -1 means the length is unknown, as InputStreamBody returns.
     */
    long getContentLength();
}
