/*
 * Wraps an OkHttp response body so reading it reports download progress. source() lazily builds
 * one buffered source over a ForwardingSource that adds each read's byte count to a running total.
 * It passes that total, with the wrapped body's content length, to the callback. Content type and
 * length come straight from the wrapped body.
 */
package com.dralavo.download;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public final class ProgressResponseBody<T> extends ResponseBody {

  //实际的待包装响应体
  private ResponseBody body;

  private ProgressCallback<?> callback;

  private BufferedSource bufferedSource;


  public ProgressResponseBody(ResponseBody body, ProgressCallback<?> callback) {
    this.body = body;
    this.callback = callback;
  }

  @Override
  public MediaType contentType() {
    return body.contentType();
  }

  @Override
  public long contentLength() {
    return body.contentLength();
  }

  @Override
  public BufferedSource source() {
    // The source is built once and cached, so every caller shares the same byte counter; a second
    // wrapper would restart the count at zero.
    if (bufferedSource == null) {
      //包装完成的BufferedSource
      bufferedSource = Okio.buffer(source(body.source()));
    }

    return bufferedSource;
  }

  /**
   * 读取，回调进度接口
   */
  private Source source(Source source) {

    return new ForwardingSource(source) {
      //当前读取字节数
      long bytesRead = 0L;

      @Override
      public long read(Buffer sink, long byteCount) throws IOException {
        //增加当前读取的字节数，如果读取完成了read会返回-1
        long read = super.read(sink, byteCount);
        // End of stream returns -1, which adds nothing, but the callback still gets one more
        // report with the full total.
        bytesRead += (read != -1 ? read : 0);

        //回调，如果contentLength()不知道长度，会返回-1
        if (callback != null) {
          callback.reportProgress(body.contentLength(), bytesRead);
        }

        return read;
      }
    };
  }


}
