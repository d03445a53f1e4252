/*
 * Handles the music input in the chain by copying the file a music component last chose over the
 * template's music resource at bean.path. That source is either the cropped WAV or the backup of
 * the default track. When the component has no output path, the chain continues without copying.
 * The copy is a plain byte stream copy, followed by runNext on success or callback.onError on
 * failure.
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
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Chain handler for music inputs; process casts its argument outside any try block, so it must
 * only be given an InputMusicComponent.
 */
public class MusicFileCopyComponent extends ComponentHandler {
    private Context context;
    private String inputResourcePath;

    @Override
    void process(@NonNull InputComponent component, ComponentCallback callback) {
        copyMusicResource((InputMusicComponent) component, callback);
    }

    public MusicFileCopyComponent(Context context, String inputResourcePath) {
        this.context = context.getApplicationContext();
        this.inputResourcePath = inputResourcePath;
    }

    void copyMusicResource(@NonNull InputMusicComponent component, ComponentCallback callback) {
        InputBean bean = component.getInputBean();
        String musicOutputPath = component.getOutputPath();

        // for no music selected, just pass on
        if (musicOutputPath == null) {
            runNext(component, callback);
            return;
        }

        // The target is resolved the same way as the default music path that InputMusicComponent
        // backed up.
        File outputFile = new File(VideoEditOptions.getResAbsolutePath(inputResourcePath, bean.path));
        FileUtil.deleteFile2(outputFile);
        // The output is opened first, so a missing source file still leaves an empty target
        // behind; both streams are closed by try-with-resources.
        try (FileOutputStream fos = new FileOutputStream(outputFile);
             FileInputStream fis = new FileInputStream(musicOutputPath)) {
            FileUtils2.copyStream(fis, fos);
            runNext(component, callback);
        } catch (FileNotFoundException e) {
            // Suffix (1) means a file could not be opened, (2) means the copy failed, and (3)
            // means any other exception.
            callback.onError(component, new VideoEditException(
                    context.getString(R.string.video_ex_copy_music_error) + "(1)", e));
        } catch (IOException e) {
            callback.onError(component, new VideoEditException(
                    context.getString(R.string.video_ex_copy_music_error) + "(2)", e));
        } catch (Exception e) {
            callback.onError(component, new VideoEditException(
                    context.getString(R.string.video_ex_copy_music_error) + "(3)", e));
        }
    }
}
