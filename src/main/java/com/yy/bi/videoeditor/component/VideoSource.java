/*
 * Places one media input into the working resource directory, then hands the component on via
 * runNext. A null value skips straight to the next handler. An .mp4 path is copied to the
 * destination named by the input's path. Any other path is treated as an image: it is converted to
 * an mp4 in the same directory, and that result is copied the same way. Conversion callbacks are
 * posted to the main looper, and one converter instance is held from convertImage until it
 * completes or fails. Failures are reported through callback.onError instead of continuing.
 */
package com.yy.bi.videoeditor.component;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.duowan.baseapi.media.VideoEditException;
import com.zalsaza.api.transcode.TranscodeListener;
import com.yy.bi.videoeditor.R;
import com.yy.bi.videoeditor.bean.InputBean;
import com.yy.bi.videoeditor.bean.VideoEditOptions;
import com.yy.bi.videoeditor.util.FileUtils2;
import com.yy.bi.videoeditor.util.ImageToVideoHelper;
import com.yy.commonutil.util.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class VideoSource extends ComponentHandler {

    private Context context;
    private String inputResourcePath;
    /**
     * Main-thread handler; converter callbacks are posted through it so retryCopy, runNext and
     * onError run on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Created lazily on the first image, then released and nulled once conversion completes or
     * fails, so the next image gets a fresh instance.
     */
    private ImageToVideoHelper imageConverter;

    @Override
    void process(@NonNull InputComponent component, ComponentCallback callback) {
        processTask((InputMediaComponent) component, callback);
    }

    public VideoSource(Context context, String inputResourcePath) {
        // Only the application context is kept; it is used to look up error-message strings.
        this.context = context.getApplicationContext();
        this.inputResourcePath = inputResourcePath;
    }

    void processTask(@NonNull InputMediaComponent component, ComponentCallback callback) {
        InputBean inputBean = component.getInputBean();
        String value = component.getValue();

        // 没有配置，则继续去下一个
        if (value == null) {
            runNext(component, callback);
            return;
        }

        // The destination is resolved from the resource directory and the bean's path. Deleting it
        // first means a failed copy or conversion leaves no stale file from an earlier run.
        File copyToFile = new File(VideoEditOptions.getResAbsolutePath(inputResourcePath, inputBean.path));
        //先删除遗留的旧文件
        FileUtil.deleteFile2(copyToFile);
        if (isMp4(value)) {
            copyVideo(component, callback, inputBean, value, copyToFile);
        } else {
            convertImage(component, callback, inputBean, value, copyToFile);
        }

    }

    private boolean isMp4(String filePath) {
        // The check ignores case, so "Clip.MP4" is copied directly, while "photo.jpg" goes through
        // conversion.
        return filePath != null && filePath.toLowerCase().endsWith(".mp4");
    }

    /**
     * 拷贝原生视频到工作目录
     */
    private void copyVideo(@NonNull InputMediaComponent component, ComponentCallback callback, InputBean inputBean, String source, File copyToFile) {
        try {
            // runNext is reached only after the copy returns without throwing. The numbered
            // suffixes tell apart a missing source (1), another I/O failure (2) and any other
            // exception (3).
            FileUtils2.copyFile(new File(source), copyToFile);
            runNext(component, callback);
        } catch (FileNotFoundException e) {
            callback.onError(component, new VideoEditException(context.getString(R.string.video_ex_copy_video_fail) + "(1)", e));
        } catch (IOException e) {
            callback.onError(component, new VideoEditException(context.getString(R.string.video_ex_copy_video_fail) + "(2)", e));
        } catch (Exception e) {
            callback.onError(component, new VideoEditException(context.getString(R.string.video_ex_copy_video_fail) + "(3)", e));
        }
    }

    /**
     * 图片转视频
     */
    private void convertImage(@NonNull InputMediaComponent component, ComponentCallback callback, InputBean inputBean, String source, File copyToFile) {
        if (imageConverter == null) {
            imageConverter = new ImageToVideoHelper();
        }

        // The intermediate file is named from the component's hash code, e.g.
        // img_to_video_wtp_12345.mp4, and is kept apart from the final destination that copyVideo
        // writes.
        String destFilePath = VideoEditOptions.getResAbsolutePath(inputResourcePath, "img_to_video_wtp_" + component.hashCode() + ".mp4");

        imageConverter.setMediaListener(new TranscodeListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(float progress) {

            }

            @Override
            public void onComplete2(int code, String info) {
                handler.post(() -> {
                    retryCopy(component, callback, inputBean, destFilePath, copyToFile);
                });
            }

            @Override
            public void onError(int errorType, String errorMsg) {
                handler.post(() -> {
                    notifyFailure(component, callback, errorType, errorMsg);
                });
            }
        });

        // Conversion is asynchronous: the result arrives through the listener above, which either
        // copies the converted file into place or reports failure.
        imageConverter.imageToVideo(source, inputBean.width, inputBean.height, inputBean.max_length, destFilePath);
    }

    /**
     * The converter is released before copying, so its resources are freed whether or not the copy
     * then succeeds.
     */
    private void retryCopy(@NonNull InputMediaComponent component, ComponentCallback callback, InputBean inputBean, String destFilePath, File copyToFile) {
        if (imageConverter != null) {
            imageConverter.release();
            imageConverter = null;
        }

        //使用转码后的文件重试
        copyVideo(component, callback, inputBean, destFilePath, copyToFile);
    }

    private void notifyFailure(@NonNull InputMediaComponent component, ComponentCallback callback, int errorType, String errorMsg) {
        // The message combines the error type number and the error text; the second argument adds
        // the converter's command.
        callback.onError(component, new VideoEditException("图片转视频失败(" + errorType + ")," + errorMsg, "failed to convert image to video:" + imageConverter.getCommand()));
        if (imageConverter != null) {
            imageConverter.release();
            imageConverter = null;
        }
    }
}
