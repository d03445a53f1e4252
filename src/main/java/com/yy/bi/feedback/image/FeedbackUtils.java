/*
 * Starts the camera or gallery from a fragment, so the result returns to that fragment's
 * onActivityResult. It also turns a returned uri into a readable file path, copying content uris
 * into the app cache.
 */
package com.yy.bi.feedback.image;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picture sources of the feedback form: the camera, the gallery, and the file a picked picture
 * is read from.
 */
public class FeedbackUtils {

    /**
     * True only when external storage is mounted read-write; a read-only mount returns false.
     */
    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Asks the camera app to write a picture to the given uri. */
    public static void openCamera(Fragment fragment, Uri output, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // The grant flags let the camera app write to a content uri it does not own.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void openImagePicker(Fragment fragment, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // setType clears the data uri set by the constructor, so the intent carries only the
        // action and the image type.
        intent.setType("image/*");
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * The path of a picked picture: a file uri's own path, else a copy of the content in the cache
     * folder. "" when it cannot be read.
     */
    public static String getFilePath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Each call makes a new copy named by the current time, and the extension is .jpg whatever
        // the real format.
        File copy = new File(context.getCacheDir(), "feedback_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            // Removes a partly written copy, so a failure leaves no file behind.
            copy.delete();
            return "";
        }
    }
}
