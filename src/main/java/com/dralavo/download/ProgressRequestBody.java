/*
 * Wraps an OkHttp request body so uploading it reports progress. writeTo passes the body through a
 * ForwardingSink that counts bytes after each write and hands the running total and the content
 * length to the callback's reportProgress. Writes into an in-memory Buffer skip the counting, so
 * only writes to other sinks are reported.
 */
package com.dralavo.download;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public final class ProgressRequestBody<T> extends RequestBody {

  private RequestBody body;

  private ProgressCallback<?> callback;

  private BufferedSink bufferedSink;


  public ProgressRequestBody(RequestBody body, ProgressCallback<?> callback) {
    this.body = body;
    this.callback = callback;
  }

  @Override
  public MediaType contentType() {
    return body.contentType();
  }

  @Override
  public long contentLength() throws IOException {
    return body.contentLength();
  }

  @Override
  public void writeTo(BufferedSink sink) throws IOException {

    // A Buffer target gets the raw body, so copying the body into memory produces no progress
    // reports.
    if (sink instanceof Buffer) {
      body.writeTo(sink);
    } else {
      // Each writeTo call wraps the sink it is given, as a retried request writes to a new one.
      //包装完成的BufferedSink
      bufferedSink = Okio.buffer(sink(sink));
      //写入
      body.writeTo(bufferedSink);
      //必须调用flush，否则最后一部分数据可能不会被写入
      bufferedSink.flush();
    }
  }

  /**
   * 写入，回调进度接口
   */
  private Sink sink(Sink sink) {
    return new ForwardingSink(sink) {

      //当前写入字节数
      long bytesWritten = 0L;
      //总字节数
      long contentLength = 0L;

      @Override
      public void write(Buffer source, long byteCount) throws IOException {
        super.write(source, byteCount);
        // The length is looked up on the first write; a length of 0 is looked up again on every
        // write, while -1 (unknown) is kept and passed on as max.
        if (0L == contentLength) {
          //获得contentLength的值，后续不再调用
          contentLength = contentLength();
        }
        //增加当前写入的字节数
        bytesWritten += byteCount;

        // The count is raised only after super.write returns, so the total reflects completed
        // writes.
        if (callback != null) {
          //回调上传接口
          callback.reportProgress(contentLength, bytesWritten);
        }
      }
    };
  }
}
