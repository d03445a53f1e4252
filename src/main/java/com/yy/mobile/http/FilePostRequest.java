/*
 * Builds an upload request body from a slice of a file, from mStart to mEnd, by wrapping it in a
 * FileFormEntity. The entity is written fully into memory and the resulting bytes are returned as
 * an OkHttp RequestBody. A Content-Type header set on the request takes precedence over
 * mContentType. On any error the method logs and returns null.
 */
package com.yy.mobile.http;

import android.text.TextUtils;

import com.yy.mobile.http.form.FileFormEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class FilePostRequest<P> extends UploadRequest {
    protected File mFile;
    protected long mStart;
    protected long mEnd;
    protected byte[] mBodyBytes;
    protected String mContentType;
    protected String mCharset;
    private String mTag;

    /**
     * The base request gets nulls here. The file, range, content type and charset come from the
     * protected fields, which must be set before getRequestBody is called.
     */
    protected FilePostRequest() {
        super(null, null, null, null);
    }

    @Override
    public RequestBody getRequestBody() {
        FileFormEntity fileFormEntity = null;
        try {
            fileFormEntity = new FileFormEntity(new FileInputStream(mFile), this, mFile, mStart, mEnd);
            fileFormEntity.setContentType(mContentType);
            fileFormEntity.setContentEncoding(mCharset);
        } catch (Throwable e) {
            HttpLog.logThrowable(e, "FilePostRequest getPostEntity error.");
        } finally {
            if (fileFormEntity != null) {
                try {
                    fileFormEntity.consumeContent();
                } catch (IOException e) {
                    HttpLog.logThrowable(e, "FilePostRequest consumeContent error.");
                }
            }
        }
        if (fileFormEntity != null) {
            // The buffer is pre-sized from the entity's content length, cast to int.
            ByteArrayOutputStream outstr = new ByteArrayOutputStream((int) fileFormEntity.getContentLength());
            try {
                fileFormEntity.writeTo(outstr);
                if(getHeaders().get("Content-Type") != null && !TextUtils.isEmpty(getHeaders().get("Content-Type").toString())){
                    mContentType = getHeaders().get("Content-Type").toString();
                }
                mBodyBytes = outstr.toByteArray();
                // The media type string is built by concatenation, for example "image/png" and
                // "UTF-8" give "image/png; charset=UTF-8". The body bytes are also kept in
                // mBodyBytes.
                return RequestBody.create(MediaType.parse(mContentType+"; charset="+ mCharset), mBodyBytes);
            } catch (Throwable e) {
                HttpLog.error(mTag, e);
            } finally {
                try {
                    outstr.close();
                } catch (Throwable e) {
                    HttpLog.error(mTag, e);
                }
            }
        }
        // Reached when the entity could not be created or writing it failed.
        return null;
    }

}
