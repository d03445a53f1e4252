/*
 * File helpers for saving material results: copying a file after argument checks, running that
 * copy on a worker thread, notifying the media scanner about new files, reading free external
 * storage and saving an image to the app's result-image cache folder. saveImageToGallery ties
 * these together. It copies the source to a PNG named by timestamp through copyFileAsync. The
 * callback handed over through ThreadUtil.postCallback then triggers the media scan and a success
 * or failure toast.
 */
package com.dalvitix.muslim.biz.material.share;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.dalvitix.muslim.R;
import com.dalvitix.muslim.base.thread.ToastUtil;
import com.yy.commonutil.d.ThreadUtil;
import com.yy.commonutil.system.RuntimeContext;
import com.yy.commonutil.util.AppCacheFileUtil;
import com.yy.commonutil.util.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class MaterialFileUtil {

    /**
     * 异步拷贝文件
     */
    public static void copyFileAsync(final File srcFile, final File destFile,
                                     final ThreadUtil.Consumer<Boolean> callback) {
        // 异步拷贝文件
        ThreadUtil.submit(new Runnable() {
            @Override
            public void run() {
                // copyFile reports every failure as false, so the callback always receives a
                // result and never an exception.
                boolean result = copyFile(srcFile, destFile);
                ThreadUtil.postCallback(callback, result);
            }
        });
    }


    /**
     * Returns true only after FileUtil.copyFile completes. Each failed check and any exception
     * from the copy is caught, printed and turned into false.
     */
    public static boolean copyFile(File srcFile, File destFile) {
        try {
            if (srcFile == null) {
                throw new NullPointerException("Source must not be null");
            }
            if (destFile == null) {
                throw new NullPointerException("Destination must not be null");
            }
            if (!srcFile.exists()) {
                throw new FileNotFoundException("Source '" + srcFile + "' does not exist");
            }
            if (srcFile.isDirectory()) {
                throw new IOException("Source '" + srcFile + "' exists but is a directory");
            }
            // Comparing canonical paths catches one file reached by two different paths, for
            // example through '..', which would otherwise be copied onto itself.
            if (srcFile.getCanonicalPath().equals(destFile.getCanonicalPath())) {
                throw new IOException("Source '" + srcFile + "' and destination '" +
                        destFile + "' are the same");
            }
            File destParent = destFile.getParentFile();
            if (destParent != null) {
                // mkdirs returns false when the directory already exists, so the isDirectory check
                // keeps that case from counting as a failure.
                if (!destParent.mkdirs() && !destParent.isDirectory()) {
                    throw new IOException("Destination '" + destParent +
                            "' directory cannot be created");
                }
            }
            if (destFile.exists()) {
                if (!destFile.canWrite()) {
                    throw new IOException("Destination '" + destFile +
                            "' exists but is read-only");
                }
            }

            FileUtil.copyFile(srcFile, destFile);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Sends a scan broadcast for the file. On API 19 and above it also scans the parent directory
     * through MediaScannerConnection; on older versions it sends a media-mounted broadcast for
     * that directory instead. Any throwable, such as one from a file with no parent, is printed
     * and ignored.
     */
    public static void scanMediaFile(Context context, File file) {
        try {
            File parentDir = file.getParentFile();
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            if (Build.VERSION.SDK_INT >= 19) {
                MediaScannerConnection.scanFile(
                        context,
                        new String[]{parentDir.getAbsolutePath()},
                        null,
                        null);
            } else {
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(parentDir)));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    //返回 MB
    public static long getAvailableStorageMb() {
        // Returns -1 when external storage isn't mounted. Otherwise it multiplies block size by
        // available blocks to get bytes, then divides by 1024 twice. For example, 4096-byte blocks
        // with 262144 free give 1073741824 bytes, which is 1024 MB.
        String status = Environment.getExternalStorageState();
        if (! status.equals(Environment.MEDIA_MOUNTED)) {
            return -1L;
        }
        File root = Environment.getExternalStorageDirectory();
        final StatFs stat_fs = new StatFs(root.getPath());
        long getSpace = 1L * stat_fs.getBlockSizeLong() * stat_fs.getAvailableBlocksLong() / 1024 /1024;
        return getSpace;
    }

    public static void saveImageToGallery(final Context context, final File tempCutCacheFile) {
        // A null context, a null file or a missing source file shows a failure toast at once, as
        // does a missing result-image directory below.
        if (context == null || tempCutCacheFile == null || !tempCutCacheFile.exists()) {
            ToastUtil.show(R.string.str_save_fail);
            return;
        }
        try {
            final File pictrueDir = AppCacheFileUtil.getCacheFile(AppCacheFileUtil.CacheFileType.MATERIAL_RESULT_IMAGE);

            if (pictrueDir != null && pictrueDir.exists() && pictrueDir.isDirectory()) {
                // Naming the copy by the current time in milliseconds keeps repeated saves from
                // overwriting each other.
                final File dstFile = new File(pictrueDir, System.currentTimeMillis() + ".png");
                copyFileAsync(tempCutCacheFile, dstFile, new ThreadUtil.Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        onSaveResult(aBoolean);
                    }

                    public void onSaveResult(Boolean aBoolean) {
                        // After a successful copy, the new file and its directory are scanned the
                        // same way scanMediaFile does, and a success toast follows.
                        if (aBoolean) {
                            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(
                                    dstFile)));
                            if (Build.VERSION.SDK_INT >= 19) {
                                MediaScannerConnection.scanFile(
                                        RuntimeContext.getApplicationContext(),
                                        new String[]{pictrueDir.getAbsolutePath()},
                                        null,
                                        null);
                            } else {
                                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(pictrueDir)));
                            }
                            ToastUtil.show(R.string.str_save_success);
                        } else {
                            // 保存失败
                            ToastUtil.show(R.string.str_save_fail);
                        }
                    }
                });
            } else {
                ToastUtil.show(R.string.str_save_fail);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            ToastUtil.show(R.string.str_save_fail);
        }
    }

    /**
     * Listener that SaveResultCallback reports to, always with a localized message.
     */
    public interface ResultCallback {
        // result取值0表示失败，1表示成功
        void onResult(int result, String msg);
    }
}
