/*
 * Writes a downloaded response body to a local file as a one-shot Observable. On subscription it
 * wraps the body in a ProgressResponseBody, so each read reports progress to the callback. It
 * copies the stream into a sibling file ending in .temp, then moves it onto the target path by
 * renaming. Only after the copy and rename succeed does the observer get the wrapped body through
 * onNext, followed by onComplete. A failure goes to onError, or to the global RxJava error handler
 * once the stream has already terminated.
 */
package com.dralavo.download;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public class DownloadObservable extends Observable<ProgressResponseBody> {

    private String localPath;

    private ResponseBody responseBody;

    private ProgressCallback<?> callback;

    public DownloadObservable(String localPath, ResponseBody body, ProgressCallback<?> callback) {
        this.localPath = localPath;
        this.responseBody = body;
        this.callback = callback;
    }

    @Override
    protected void subscribeActual(Observer<? super ProgressResponseBody> observer) {
        boolean terminated = false;
        // The Disposable only records a flag, so disposing does not interrupt the copy; it only
        // suppresses the later onNext, onComplete and onError calls.
        Disposable d = new ProgressReport();
        observer.onSubscribe(d);

        ProgressResponseBody value = new ProgressResponseBody(responseBody, callback);

        InputStream inputStream = null;
        OutputStream output = null;

        try {
            try {

                // Data goes to localPath plus .temp first, so a partial download is not left under
                // the final name.
                File fileTemp = new File(localPath + ".temp");

                //create file object and folder if necessary
                if (!fileTemp.getParentFile().exists() ||
                        (fileTemp.getParentFile().exists() && !fileTemp.getParentFile().isDirectory())) {
                    // Reached when the parent is missing or exists as a non-directory; a
                    // non-directory parent is deleted so mkdirs can create the folder chain in its
                    // place.
                    if (fileTemp.getParentFile().exists()) {
                        fileTemp.getParentFile().delete();
                    }

                    if (!fileTemp.getParentFile().mkdirs()) {
                        throw new Exception("make dir file fail");
                    }
                }

                //delete old temp file
                if (fileTemp.exists()) {
                    fileTemp.delete();
                }

                // Reads take at most 2048 bytes each and pull through the ProgressResponseBody
                // source, so progress is reported about once per chunk.
                byte data[] = new byte[1024 * 2];
                int count;

                inputStream = value.byteStream();
                output = new FileOutputStream(fileTemp);

                // read returns -1 at end of stream; count may be smaller than the buffer, so only
                // the first count bytes are written.
                while ((count = inputStream.read(data)) != -1) {
                    output.write(data, 0, count);
                }

                output.flush();

                // File.renameTo behaviour with an existing destination is platform-dependent, so
                // the old file is deleted first.
                File file = new File(localPath);

                //delete old file
                if (file.exists()) {
                    file.delete();
                }

                // A failed rename becomes an exception that the outer catch turns into onError.
                if (!fileTemp.renameTo(file)) {
                    throw new Exception("rename file fail");
                }
            } catch (Throwable e) {
                // close the streams before the error is handled
                if (inputStream != null) {
                    inputStream.close();
                }

                if (output != null) {
                    output.close();
                }

                // Rethrowing lets the outer catch deliver Exceptions; an Error is not caught there
                // and propagates out of subscribeActual.
                throw e;
            }

            // terminate stream
            if (inputStream != null) {
                inputStream.close();
            }

            output.close();

            // The body's stream has already been read to the end and closed at this point.
            if (!d.isDisposed()) {
                observer.onNext(value);
            }

            // From here on, an exception, for example one thrown by onComplete, goes to
            // RxJavaPlugins instead of onError, since an observer must not get onError after a
            // terminal event.
            terminated = true;

            if (!d.isDisposed()) {
                observer.onComplete();
            }

        } catch (Exception ex) {
            // Fatal errors such as VirtualMachineError are rethrown instead of being delivered.
            Exceptions.throwIfFatal(ex);

            if (terminated) {
                RxJavaPlugins.onError(ex);
            } else if (!d.isDisposed()) {
                try {
                    observer.onError(ex);
                } catch (Throwable e) {
                    Exceptions.throwIfFatal(e);
                    // If onError itself throws, both failures are combined and sent to the global
                    // handler.
                    RxJavaPlugins.onError(new CompositeException(ex, e));
                }
            }
        }
    }


    /**
     * The volatile flag makes a dispose call from another thread visible to the thread doing the
     * copy.
     */
    private static final class ProgressReport implements Disposable {
        private volatile boolean disposed;

        @Override
        public void dispose() {
            disposed = true;
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }


}
