/*
 * Encodes an NV21 frame of width by height pixels as a JPEG into a new file at path, and reports
 * through the optional callback. As with the byte saver, an existing path gets FAILED and an
 * IOException gets FAILED.
 */
package com.zalsaza.toolbox.image;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

final class SaveYuvRunnable implements Runnable {

    String path;

    byte[] data;

    int width;

    int height;

    ImageStorageUtils.ResultCallback callback;

    @Override
    public void run() {
        File f = new File(path);
        try {
            if (!f.exists()) {
                f.createNewFile();
                FileOutputStream fos = new FileOutputStream(f);

                // Null strides make YuvImage derive the row strides from width, so data must hold
                // a tightly packed NV21 frame of exactly these dimensions.
                YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, width, height, null);
                // The crop rectangle covers the whole frame, and the JPEG quality is fixed at 70
                // on the 0 to 100 scale.
                yuvImage.compressToJpeg(new Rect(0, 0, yuvImage.getWidth(), yuvImage.getHeight()), 70, fos);

                fos.flush();
                fos.close();
                if (callback != null) {
                    callback.onResult(ImageStorageUtils.ResultType.RESULT_SUCCESS, path);
                }
            } else if (callback != null) {
                callback.onResult(ImageStorageUtils.ResultType.RESULT_FAILED, path);
            }

        } catch (IOException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onResult(ImageStorageUtils.ResultType.RESULT_FAILED, path);
            }
        }
    }
}
