/*
 * Turns a user-picked image into the image resource a template expects. When the component holds
 * an image URI, the image is decoded and may be scaled to the bean's width and height. Areas
 * covered by an optional mask image are cut out, and the result is written as a PNG to the path
 * the bean names inside inputResourcePath. After a successful write, or when no image was picked,
 * control passes to the next handler through runNext. Any failure is reported once through
 * callback.onError and stops the chain for that component.
 */
package com.yy.bi.videoeditor.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.duowan.baseapi.media.VideoEditException;
import com.yy.bi.videoeditor.R;
import com.yy.bi.videoeditor.bean.InputBean;
import com.yy.bi.videoeditor.bean.VideoEditOptions;
import com.yy.commonutil.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Chain handler for image inputs; process casts its argument outside any try block, so it must
 * only be given an ImageComponent.
 */
public class InputImageComponent extends ComponentHandler {
    private Context context;
    private String inputResourcePath;

    @Override
    void process(@NonNull InputComponent component, ComponentCallback callback) {
        copyImageResource((ImageComponent) component, callback);
    }

    public InputImageComponent(Context context, String inputResourcePath) {
        // Keeps the application context, so the handler does not hold a shorter-lived context such
        // as an Activity.
        this.context = context.getApplicationContext();
        this.inputResourcePath = inputResourcePath;
    }

    void copyImageResource(@NonNull ImageComponent component, ComponentCallback callback) {
        InputBean bean = component.getInputBean();
        Uri imageUri = component.getImageUri();
        if (imageUri != null) {
            // The target path is bean.path resolved against the resource directory, so the picked
            // image replaces the template's own image file in place.
            File outputFile = new File(VideoEditOptions.getResAbsolutePath(inputResourcePath, bean.path));
            FileUtil.deleteFile2(outputFile);
            InputStream inputStream = null;
            // Only the output stream is a try resource; the content input stream is opened inside
            // the block and closed in finally instead.
            try (FileOutputStream fos = new FileOutputStream(outputFile)) {
                inputStream = context.getContentResolver().openInputStream(imageUri);
                // openInputStream can return null for some providers; that case is reported as a
                // copy failure rather than thrown.
                if (inputStream != null) {
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    if (bitmap.getWidth() != bean.width && bitmap.getHeight() != bean.height) {
                        bitmap = Bitmap.createScaledBitmap(bitmap, bean.width, bean.height, false);
                    }

                    // A null or empty mask means no masking; otherwise the mask path is resolved
                    // against the same resource directory as the output.
                    if (bean.mask != null && bean.mask.length() > 0) {
                        File maskFile = new File(VideoEditOptions.getResAbsolutePath(inputResourcePath, bean.mask));
                        // This check runs after the output stream has been opened, so returning
                        // here leaves an empty output file and skips runNext.
                        if (!maskFile.exists() || !maskFile.canRead()) {
                            callback.onError(component,
                                    new VideoEditException(
                                            context.getString(R.string.video_ex_mask_image_invalid),
                                            "Mask Image is invalid!" + maskFile.getAbsolutePath()));
                            return;
                        }

                        // Do mask image over bitmap
                        FileInputStream fis2 = new FileInputStream(maskFile);
                        Bitmap maskBitmap = BitmapFactory.decodeStream(fis2);
                        bitmap = maskBitmap(bitmap, maskBitmap);
                    }

                    // PNG keeps the alpha channel created by masking; Android ignores the quality
                    // value for this lossless format.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    runNext(component, callback);
                } else {
                    callback.onError(component, new VideoEditException(
                            context.getString(R.string.video_ex_copy_image_failed), "Copy Image failed from " + imageUri + ", InputStream is null"));
                }
            } catch (FileNotFoundException e) {
                // The numeric suffixes tell failures apart: (1) a file could not be opened, (2)
                // another I/O error, (3) any other exception, such as one thrown while decoding or
                // drawing.
                callback.onError(component, new VideoEditException(
                        context.getString(R.string.video_ex_copy_image_fail) + "(1)", e));
            } catch (IOException e) {
                callback.onError(component, new VideoEditException(
                        context.getString(R.string.video_ex_copy_image_fail) + "(2)", e));
            } catch (Exception e) {
                callback.onError(component, new VideoEditException(
                        context.getString(R.string.video_ex_copy_image_fail) + "(3)", e));
            } finally {
                // closeQuietly receives null when the stream was never opened.
                FileUtil.closeQuietly(inputStream);
            }
        } else {
            // No image was picked, so the template's default image stays and the chain simply
            // continues.
            runNext(component, callback);
        }
    }

    /**
     * Builds a new ARGB_8888 bitmap the size of srcBitmap with the masked areas made transparent.
     * DST_OUT scales each result pixel's alpha by one minus the mask's alpha: a mask alpha of 255
     * clears the pixel, 0 leaves it unchanged, and 128 keeps about half. The mask is drawn at the
     * origin at its own size, so parts of the source outside the mask stay untouched. Returns null
     * if either bitmap is null.
     */
    private Bitmap maskBitmap(Bitmap srcBitmap, Bitmap maskBitmap) {
        if (srcBitmap != null && maskBitmap != null) {
            Paint paint = new Paint();    //定义一个画笔，并抗锯齿
            paint.setAntiAlias(true);
            //srcBitmap被绘制成一个在首地址（x0,y0）长宽均为w,h的bitmap，并返回
            Bitmap resultBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(resultBitmap);
            canvas.drawBitmap(srcBitmap, 0, 0, paint);    //先将底图画上
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));    //去掉遮罩覆盖的部分
            canvas.drawBitmap(maskBitmap, 0, 0, paint);
            return resultBitmap;
        }
        return null;
    }
}
