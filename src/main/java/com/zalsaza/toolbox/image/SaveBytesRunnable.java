/*
 * Writes already-encoded image bytes to a new file at path and reports the outcome with that path
 * through the optional callback. Package code sets the fields before run() executes.
 */
package com.zalsaza.toolbox.image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

final class SaveBytesRunnable implements Runnable {

    String path;

    byte[] image;

    ImageStorageUtils.ResultCallback callback;

    @Override
    public void run() {
        File f = new File(path);
        try {
            // The bytes are written only when nothing exists at path.
            if (!f.exists()) {
                f.createNewFile();
                FileOutputStream fos = new FileOutputStream(f);
                fos.write(image, 0, image.length);
                fos.flush();
                fos.close();
                if (callback != null) {
                    callback.onResult(ImageStorageUtils.ResultType.RESULT_SUCCESS, path);
                }
            } else {
                // an existing file is never overwritten
                if (callback != null) {
                    callback.onResult(ImageStorageUtils.ResultType.RESULT_FAILED, path);
                }
            }

        } catch (IOException e) {
            // This catches IOExceptions from create, open, write, flush or close. A file created
            // before the failure stays on disk, so a retry at the same path reports FAILED through
            // the exists check.
            e.printStackTrace();
            if (callback != null) {
                callback.onResult(ImageStorageUtils.ResultType.RESULT_FAILED, path);
            }
        }
    }
}
