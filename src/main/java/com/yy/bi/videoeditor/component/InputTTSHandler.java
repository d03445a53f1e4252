/*
 * Pipeline step that turns a text row's value into speech through the media picker's getTTS. The
 * audio goes to a temp .wav whose name is a hash of the value and the bean's TTS settings. An
 * existing file with that name counts as already generated, so the step is skipped. After onDone,
 * the temp file is copied to tts_path and runNext continues. onError, or a failed copy, stops the
 * chain through callback.onError. process casts to InputStringComponent, so only text rows may
 * reach it.
 */
package com.yy.bi.videoeditor.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.duowan.baseapi.media.IMediaPicker;
import com.duowan.baseapi.media.VideoEditCallback;
import com.duowan.baseapi.media.VideoEditException;
import com.yy.bi.videoeditor.R;
import com.yy.bi.videoeditor.bean.InputBean;
import com.yy.bi.videoeditor.bean.VideoEditOptions;
import com.yy.bi.videoeditor.util.FileUtils2;
import com.yy.bi.videoeditor.util.HashUtils;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class InputTTSHandler extends ComponentHandler {

    private String inputResourcePath;
    private Context context;

    public InputTTSHandler(Context context, String inputResourcePath) {
        this.context = context.getApplicationContext();
        this.inputResourcePath = inputResourcePath;
    }

    @Override
    void process(@NonNull InputComponent inputComponent, ComponentCallback callback) {
        generateTts((InputStringComponent) inputComponent, callback);
    }

    void generateTts(@NonNull InputStringComponent inputStringComponent, ComponentCallback callback) {

        InputBean inputBean = inputStringComponent.getInputBean();
        String content = inputStringComponent.getValue();

        // Null means nothing was entered; the chain continues without speech.
        if (content == null) {
            Log.w("VideoEditorAPI", "InputTTSHandler 用户没输入内容");
            runNext(inputStringComponent, callback);
            return;
        }

        // Skips when tts_path or the value is empty, or when the hashed temp file exists. A cache
        // hit therefore also skips the copy to tts_path.
        if (!needsTts(inputBean, content)) {
            runNext(inputStringComponent, callback);
            return;
        }

        IMediaPicker mediaPicker = inputStringComponent.getMediaPicker();

        String storeFile = VideoEditOptions.getResAbsolutePath(inputResourcePath, inputBean.tts_path);
        // Both paths are resolved under inputResourcePath. The temp name changes whenever the
        // value, tts_path, tts_name, volume or speed changes.
        String tempFile = VideoEditOptions.getResAbsolutePath(inputResourcePath, ttsFileName(inputBean, content));

        mediaPicker.getTTS(content, inputBean.tts_name, inputBean.tts_speed,
                inputBean.tts_volume, inputBean.tts_pit, tempFile, new VideoEditCallback() {
                    @Override
                    public void onError(VideoEditException e) {
                        callback.onError(inputStringComponent, e);
                    }

                    @Override
                    public void onDone() {

                        // On onDone, the generated file is copied to tts_path and the chain
                        // continues. The "(1)" suffix marks an I/O failure and "(2)" any other
                        // failure.
                        try {

                            File tmpF = new File(tempFile);
                            File storeF = new File(storeFile);

                            FileUtils2.copyFile(tmpF, storeF);
                            runNext(inputStringComponent, callback);
                        } catch (IOException e) {
                            callback.onError(inputStringComponent, new VideoEditException(
                                    context.getString(R.string.video_ex_word_to_tts_fail) + "(1)",
                                    e)
                            );
                        } catch (Exception e) {
                            callback.onError(inputStringComponent, new VideoEditException(
                                    context.getString(R.string.video_ex_word_to_tts_fail) + "(2)",
                                    e)
                            );
                        }
                    }
                });

    }

    private boolean needsTts(InputBean inputBean, String content) {
        return !TextUtils.isEmpty(inputBean.tts_path) && !TextUtils.isEmpty(content)
                && !ttsFileExists(inputBean, content);
    }

    private boolean ttsFileExists(InputBean inputBean, String content) {
        return new File(VideoEditOptions.getResAbsolutePath(inputResourcePath, ttsFileName(inputBean, content))).exists();
    }

    /**
     * The key string is formatted with the default locale, hashed, and given a .wav suffix;
     * ttsFileExists uses this name to detect earlier output.
     */
    private String ttsFileName(InputBean inputBean, String content) {
        return HashUtils.hash(String.format(Locale.getDefault(),
                "content:%s, tts_path:%s,tts_name:%s,tts_volume:%d,tts_speed:%d",
                content, inputBean.tts_path, inputBean.tts_name,
                inputBean.tts_volume, inputBean.tts_speed)) + ".wav";
    }

}
