/*
 * Copies a video input's file into the working resource directory and passes the component to the
 * next handler via runNext. A null value skips the copy and goes straight on. Copy failures are
 * reported through callback.onError and do not call runNext.
 */
package com.yy.bi.videoeditor.component;

import android.content.Context;
import android.support.annotation.NonNull;

import com.duowan.baseapi.media.VideoEditException;
import com.yy.bi.videoeditor.R;
import com.yy.bi.videoeditor.bean.InputBean;
import com.yy.bi.videoeditor.bean.VideoEditOptions;
import com.yy.bi.videoeditor.util.FileUtils2;
import com.yy.commonutil.util.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class VideoSourceHelper extends ComponentHandler {

    private Context context;
    private String inputResourcePath;

    public VideoSourceHelper(Context context, String inputResourcePath) {
        this.context = context.getApplicationContext();
        this.inputResourcePath = inputResourcePath;
    }

    @Override
    void process(@NonNull InputComponent component, ComponentCallback callback) {
        // The cast throws ClassCastException if any other component type is routed here.
        processTask((InputVideoComponent) component, callback);
    }

    void processTask(@NonNull InputVideoComponent component, ComponentCallback callback) {
        InputBean inputBean = component.getInputBean();
        String value = component.getValue();

        // 没有配置，则继续去下一个
        if (value == null) {
            runNext(component, callback);
            return;
        }

        // Any old file at the destination is removed first, so a failed copy can't leave an
        // earlier run's video in place.
        File copyToFile = new File(VideoEditOptions.getResAbsolutePath(inputResourcePath, inputBean.path));
        //先删除遗留的旧文件
        FileUtil.deleteFile2(copyToFile);

        try {
            FileUtils2.copyFile(new File(value), copyToFile);
            runNext(component, callback);
        } catch (FileNotFoundException e) {
            // The suffixes separate a missing source (1), other I/O failures (2) and anything else
            // (3).
            callback.onError(component, new VideoEditException(context.getString(R.string.video_ex_copy_video_fail) + "(1)", e));
        } catch (IOException e) {
            callback.onError(component, new VideoEditException(context.getString(R.string.video_ex_copy_video_fail) + "(2)", e));
        } catch (Exception e) {
            callback.onError(component, new VideoEditException(context.getString(R.string.video_ex_copy_video_fail) + "(3)", e));
        }
    }
}
