/*
 * Copies and deletes files and closes streams without throwing. copyFile opens both files and
 * delegates to copyStream, which moves the bytes through Okio and flushes, while closing is left
 * to copyFile's finally block via closeQuietly. deleteFile checks the path and passes a File to
 * deleteFile2, which deletes a plain file itself and hands directories to the recursive deleteDir.
 */
package com.yy.commonutil.util;

import android.text.TextUtils;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okio.BufferedSink;
import okio.Okio;
import tv.athena.klog.api.KLog;

/**
 * 文件IO，文件删除等工具类
 *
 */

public class FileUtil {

    private FileUtil() {
    }

    /**
     * Reads the input until it is exhausted and returns the number of bytes moved. The flush is
     * needed because the Okio buffer may still hold the tail, and neither stream is closed here.
     */
    static long copyStream(InputStream in, OutputStream out)
            throws IOException {
        BufferedSink sink = Okio.buffer(Okio.sink(out));
        long write = sink.writeAll(Okio.source(in));
        sink.flush();
        return write;
    }

    public static void copyFile(File src, File dest) throws IOException {
        FileInputStream in = null;
        FileOutputStream out = null;
        // If opening dest fails, in is still closed by the finally block, while exceptions from
        // opening or copying propagate to the caller.
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);
            copyStream(in, out);
        } finally {
            FileUtil.closeQuietly(in);
            FileUtil.closeQuietly(out);
        }

    }

    public static void closeQuietly(Closeable stream) {
        closeQuietly(stream, false);
    }

    /**
     * Any Exception from close is swallowed; ignoreError only decides whether it is logged.
     */
    public static void closeQuietly(Closeable stream, boolean ignoreError) {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (Exception e) {
            if (!ignoreError) {
                Log.e("FileUtil", "Empty Catch on safeClose", e);
            }
        }
    }

    /**
     * Deletes children depth-first. With deleteSelf false the directory is emptied but kept, while
     * nested directories are always removed. Individual delete failures are ignored, and
     * exceptions are logged rather than thrown.
     */
    public static void deleteDir(File dir, boolean deleteSelf) {
        try {
            if (dir == null || !dir.exists() || !dir.isDirectory()) {
                return;
            }

            File[] fileList = dir.listFiles();
            // listFiles returns null on an I/O error, in which case nothing is deleted.
            if (fileList == null) {
                return;
            }

            for (int i = 0, count = fileList.length; i < count; i++) {

                File item = fileList[i];
                if (item.isFile()) {
                    item.delete();
                } else if (item.isDirectory()) {
                    deleteDir(item, true);
                }
            }

            if (deleteSelf) {
                dir.delete();
            }

        } catch (Exception e) {
            KLog.error("FileUtil", "deleteDirWithFile error", e);
        }
    }

    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return deleteFile2(new File(path));
    }

    /**
     * Returns true only when a regular file was deleted; a directory is removed through deleteDir
     * but the result stays false. A null file throws inside the try and also yields false.
     */
    public static boolean deleteFile2(File file) {
        boolean ret = false;
        try {
            if (file.exists()) {
                if (file.isFile()) {
                    ret = file.delete();
                    // Logged whether or not the delete succeeded.
                    KLog.info("FileUtil", "deleteFile: %s", file.getAbsolutePath());
                } else {
                    deleteDir(file, true);
                }
            }
        } catch (Exception e) {
            KLog.error("FileUtil", "deleteFile error", e);
        }
        return ret;
    }

}
