/*
 * Describes what a request sends: plain string fields, multi-valued list fields, file and
 * in-memory byte uploads, prebuilt form parts and a ready-made query string, plus the cache expiry
 * policy from PolicyAware. Each request type uses the parts it needs; FormRequest, for example,
 * reads only strings and lists.
 */
package com.yy.mobile.http;

import com.yy.mobile.http.form.multipart.FormPart;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * <p> 请求参数。
 */
public interface RequestParams extends PolicyAware {
    Map<String, String> getStringParams();

    Map<String, RequestParams.FileParam> getFileParams();

    Map<String, List<String>> getListParams();

    Map<String, RequestParams.ByteArrayParam> getByteArrayParams();

    Map<String, FormPart> getPartParams();

    /**
     * Encoded query text that HttpRequestManager.appendParams adds to a URL; null or empty adds
     * nothing.
     */
    String getQueryString();

    /**
     * Upload held as bytes in memory, with an optional content type, file name and encoding.
     */
    public static class ByteArrayParam {
        private String mContentType;
        private String mFileName;
        private String encoding;
        private byte[] data;

        public ByteArrayParam() {
        }

        public byte[] getData() {
            return this.data;
        }

        public String getContentType() {
            return this.mContentType;
        }

        public String getFileName() {
            // A missing name falls back to nofilename, so a part always has a file name.
            return this.mFileName != null ? this.mFileName : "nofilename";
        }

        public String getEncoding() {
            return this.encoding;
        }
    }

    /**
     * Upload backed by a file on disk, with the same optional metadata as ByteArrayParam.
     */
    public static class FileParam {
        private String mContentType;
        private String mFileName;
        private File mFile;
        private String encoding;

        public FileParam() {
        }

        public File getFile() {
            return this.mFile;
        }

        public String getContentType() {
            return this.mContentType;
        }

        public String getFileName() {
            return this.mFileName != null ? this.mFileName : "nofilename";
        }

        public String getEncoding() {
            return this.encoding;
        }
    }
}
