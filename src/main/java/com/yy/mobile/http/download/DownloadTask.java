/*
 * Downloads one URL into a temporary file, then renames it to the target, reporting through an
 * RxJava emitter. download builds a request, adding a Range header when the temp file already
 * holds bytes, and executes it synchronously. It then checks the status and size and streams the
 * body through cancel-checking and progress-reporting sources into the temp file before renaming
 * it. A disposed emitter acts as the cancel signal: it is checked before starting, on each read
 * and before the result is reported. Failures go to onError unless the download was canceled.
 */
package com.yy.mobile.http.download;

import com.yy.mobile.http.HttpClientManager;
import com.yy.mobile.util.log.LogFacade;

import io.reactivex.ObservableEmitter;

import java.io.File;
import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

class DownloadTask {

    /**
     * Subscriber side of the download; its disposed state also serves as the canceled flag.
     */
    private ObservableEmitter<DownloadProgress> emitter;
    private File targetFile;
    private String mUrl;
    /**
     * Holds partial data between attempts; its length is the resume offset.
     */
    private File tempFile;

    public File getTargetFile() {
        return targetFile;
    }

    boolean isCanceled() {
        return emitter.isDisposed();
    }

    void download() {
        // A task canceled while still queued does nothing and emits nothing.
        if (isCanceled()) {
            return;
        }
        long startTime = System.currentTimeMillis();
        // Sends an initial 0% event before any network work.
        emitter.onNext(new DownloadProgress(null, 0, false));
        Call updateCall = HttpClientManager.getInstance().getClient(5).newCall(buildRequest(tempFile, mUrl));

        try {
            Response response = updateCall.execute();
            long responseTime = System.currentTimeMillis();
            LogFacade.info("Downloader", "Download response! Status Code: %s File: %s HttpTime: %s", response.code(), targetFile.getName(), (responseTime - startTime));
            // 如果http response的code不正确，抛异常，
            if (!response.isSuccessful()) {
                // Thrown inside the try block, so it reaches the catch below and is delivered
                // through onError.
                throw new IOException("Invalid Http Status Code:" + response.code());
            }
            long contentLength = parseContentLength(response);
            // 206 分片请求，检查返回数据大小是否符合实际情况
            checkResponseSize(response, contentLength);
            writeToFile(emitter, response, contentLength, updateCall);
            finishDownload(emitter, contentLength);

            LogFacade.info("Downloader", "Download Success! File: %s TotalSpeedTime: %s ", targetFile.getName(), (System.currentTimeMillis() - startTime));
        } catch (Throwable error) {
            // 如果是主动取消的，不回调，也不抛异常。
            if (error instanceof CancelDownloadException) {
                LogFacade.info("Downloader", "Download URL %s Canceled, Skip throw Exception", mUrl);
            } else {
                LogFacade.warn("Downloader", "Download Error! File: %s TotalSpeedTime: %s Error: %s ", targetFile.getName(), (System.currentTimeMillis() - startTime), error.getMessage());
                // Checked again because the subscriber may have disposed while the request was
                // failing.
                if (!isCanceled()) {
                    emitter.onError(error);
                }
            }
        }
    }

    private void checkResponseSize(Response response, long tmpFileLength) {
        // For a resumed request, the total from Content-Range must equal the bytes already saved
        // plus this body's length. For example, a total of 1000 with 400 saved needs a 600-byte
        // body.
        if (response.code() == 206 && tmpFileLength != (response.body().contentLength() + tempFile.length())) {
            LogFacade.error("Downloader", "URL: %s Response Size Error! Tmp Save File : %s Exist: %s", mUrl, tempFile.length(), tempFile.exists());
            // Deleting the temp file means the next attempt starts from the beginning without a
            // Range header.
            tempFile.delete();
            response.close();
            // Caught in download and delivered through onError.
            throw new IllegalStateException("File Size Invalid! File: " + tempFile.getName());
        }
    }

    private void finishDownload(ObservableEmitter<DownloadProgress> emitter, long contentLength) {
        if (emitter.isDisposed()) {
            LogFacade.info("Downloader", "Had been Cancel! Skip notify Result!");
            return;
        }
        // content-length 已知且本地文件大小和 content-length 不一致时，判定为异常
        if (contentLength != -1 && tempFile.length() != contentLength) {
            emitter.onError(new IOException("Something Error?? File Not Completed?"));
        } else {
            // The old target is removed so the rename below can put the new file in its place.
            if (targetFile.exists()) {
                targetFile.delete();
            }
            // 重命名临时文件
            if (tempFile.renameTo(targetFile)) {
                emitter.onNext(new DownloadProgress(targetFile, 100, true));
                emitter.onComplete();
            } else {
                emitter.onError(new IOException("Rename Failed!:" + targetFile.getName()));
            }
        }
    }

    private void writeToFile(ObservableEmitter<DownloadProgress> emitter, Response response, long contentLength, Call call) throws IOException {
        BufferedSink sink = null;

        try {
            // A 206 response continues after the bytes already saved, so it appends. Any other
            // status overwrites the file from the start.
            if (response.code() == 206) {
                sink = Okio.buffer(Okio.appendingSink(tempFile));
            } else {
                sink = Okio.buffer(Okio.sink(tempFile));
            }
            CancelCheckingSource sourceWithCancel = new CancelCheckingSource(emitter, call, response.body().source());
            // Progress counts the bytes already on disk, so a resumed download reports overall
            // progress. With 400 of 1000 bytes saved, the first read reports at least 40%.
            ProgressSource progressSource = new ProgressSource(emitter, tempFile.length(), contentLength, sourceWithCancel);
            // writeAll pulls data through ProgressSource, then CancelCheckingSource, then the
            // network body. Each chunk is checked for cancel before it is read and is counted
            // after.
            sink.writeAll(progressSource);
            sink.flush();

        } finally {
            // The sink is closed on both success and failure, and whatever was written stays in
            // the temp file for a later resume.
            if (sink != null) {
                sink.close();
            }
        }
    }

    /**
     * Returns the full file size rather than this response's length. It returns -1 for other
     * statuses, and a 200 body of unknown length also gives -1.
     */
    private long parseContentLength(Response response) {
        long contentLength = -1;
        // 如果是 206 的返回码，则检查 Content-Range
        if (response.code() == 206) {
            contentLength = parseContentRangeTotal(response);
            // 相应码为 200 则直接读取 content-length
        } else if (response.code() == 200) {
            contentLength = response.body().contentLength();
        }
        return contentLength;
    }

    private long parseContentRangeTotal(Response response) {
        String range = response.header("Content-Range");
        String total = null;
        long largeSize = -1;
        try {
            if (range != null) {
                // Takes the text after the last slash, so "bytes 400-999/1000" gives 1000. A "*"
                // total fails to parse and leaves -1.
                total = range.substring(range.lastIndexOf("/") + 1);
            }
            if (total != null) {
                largeSize = Long.parseLong(total);
            }
        } catch (Exception err) {

        }

        return largeSize;
    }


    private Request buildRequest(File tmpFile, String url) {
        Request.Builder builder = new Request.Builder().url(url);
        // Resumes only when the temp file has bytes. With 400 bytes saved, this sends "Range:
        // bytes=400-".
        if (tmpFile.exists() && tmpFile.length() > 0) {
            builder.addHeader("Range", String.format("bytes=%s-", tmpFile.length()));
            LogFacade.info("Downloader", "URL: %s Save File Exist: Range: %s", url, tmpFile.length() );
            // Range requests skip the HTTP cache and always go to the network.
            builder.cacheControl(CacheControl.FORCE_NETWORK);
        }
        return builder.build();
    }
}
