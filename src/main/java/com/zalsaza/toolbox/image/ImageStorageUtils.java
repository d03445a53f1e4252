/*
 * Writes a Bitmap to a file path in a given format and quality, and reports SUCCESS or FAILED with
 * that path through an optional callback. saveBitmap runs compressToFile on the calling thread.
 * The package's runnables call compressToFile as well, so direct and queued bitmap saves share
 * this one routine.
 */
package com.zalsaza.toolbox.image;

import android.graphics.Bitmap;

import com.zalsaza.utils.FileUtils;
import com.zalsaza.utils.YYLog;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public class ImageStorageUtils {

    private static final String TAG = ImageStorageUtils.class.getSimpleName();

    private static int mFileIndex = 1;

    public enum ResultType {
        RESULT_SUCCESS,
        RESULT_FAILED
    }

    public interface ResultCallback {
        void onResult(ResultType result, String path);
    }

    public static void saveBitmap(final Bitmap bitmap, int quality, Bitmap.CompressFormat format, String path, ResultCallback resultCallback) {
        compressToFile(bitmap, quality, format, path, resultCallback);
    }

    /**
     * Reports FAILED to the callback, when one is given, if the file cannot be opened, the bitmap
     * cannot be encoded or flush or close throws, and SUCCESS otherwise. The path is passed back
     * unchanged.
     */
    static void compressToFile(Bitmap bitmap, int quality, Bitmap.CompressFormat format, String path, ResultCallback resultCallback) {
        FileOutputStream fileOutputStream = null;
        try{
            // This runs before the stream is opened because FileOutputStream throws
            // FileNotFoundException when the parent directory does not exist.
            FileUtils.createDirectoryIfNeed(path);
            fileOutputStream = new FileOutputStream(path);
        }
        catch (FileNotFoundException e)
        {
            YYLog.error(TAG, String.format(Locale.getDefault(), "%s not found: %s", path, e.toString()));
        }

        // The stream is still null only when opening failed, and returning here keeps compress
        // from ever receiving a null stream.
        if (fileOutputStream == null)
        {
            if (resultCallback != null)
            {
                resultCallback.onResult(ResultType.RESULT_FAILED, path);
            }
            return;
        }

        // The result is kept rather than returned at once, so the stream is still flushed and
        // closed when encoding fails; false then becomes FAILED below.
        boolean compressed = bitmap.compress(format, quality, fileOutputStream);
        try
        {
            fileOutputStream.flush();
            fileOutputStream.close();
            if (resultCallback != null)
            {
                resultCallback.onResult(compressed ? ResultType.RESULT_SUCCESS : ResultType.RESULT_FAILED, path);
            }
        }
        catch (IOException e)
        {
            // An IOException from flush or close reports FAILED even when compress returned true.
            YYLog.error(TAG, "save to file failed: IOException happened:" + e.toString());
            if (resultCallback != null)
            {
                resultCallback.onResult(ResultType.RESULT_FAILED, path);
            }
        }
    }

}
