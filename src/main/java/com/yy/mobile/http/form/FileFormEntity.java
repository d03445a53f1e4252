/*
 * Streams a byte range of a file as a non-repeatable HTTP entity. It skips to the start in the
 * given stream, copies in 4 KB chunks, and reports cumulative progress to the upload request after
 * each chunk. One writeTo consumes and closes the stream, so the body can be sent only once. The
 * length is fixed at construction from the file's size, while the bytes come from the stream
 * passed in.
 */
package com.yy.mobile.http.form;

import com.yy.mobile.http.UploadRequest;

import org.apache.http.entity.AbstractHttpEntity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The bytes start..end of a file as a request body, reporting upload progress to the request.
 * An end of 0 or less means up to the end of the file.
 */
public class FileFormEntity extends AbstractHttpEntity {
    private final InputStream input;
    private final UploadRequest request;
    private final long start;
    private final long length;

    public FileFormEntity(InputStream input, UploadRequest request, File file, long start, long end) {
        this.input = input;
        this.request = request;
        this.start = start;
        // For a 10000-byte file with start 1000: end 4000 gives 3000, end 0 gives 9000, and end
        // 20000 is capped at 10000, also giving 9000.
        this.length = (end > 0 ? Math.min(end, file.length()) : file.length()) - start;
    }

    @Override
    public boolean isRepeatable() {
        // The stream is read only once, so a retry cannot resend the body.
        return false;
    }

    @Override
    public long getContentLength() {
        return length;
    }

    @Override
    public InputStream getContent() {
        return input;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        long skipped = 0;
        while (skipped < start) {
            // skip may skip fewer bytes than asked, hence the loop; a result of 0 or less means
            // the stream cannot reach start.
            long n = input.skip(start - skipped);
            if (n <= 0) {
                throw new IOException("file shorter than the range start " + start);
            }
            skipped += n;
        }
        byte[] buffer = new byte[4096];
        long written = 0;
        try {
            while (written < length) {
                // Asks for no more than what remains, so the copy stops at the range end.
                int n = input.read(buffer, 0, (int) Math.min(buffer.length, length - written));
                if (n < 0) {
                    // If the stream ends before length bytes, the body ends short, with no error
                    // raised here.
                    break;
                }
                out.write(buffer, 0, n);
                written += n;
                // Progress is cumulative: with length 10000 it reports 4096, 8192, then 10000.
                request.postProgress(written, length);
            }
        } finally {
            // Closes the stream whether the copy finished or failed.
            input.close();
        }
    }

    @Override
    public boolean isStreaming() {
        return true;
    }
}
