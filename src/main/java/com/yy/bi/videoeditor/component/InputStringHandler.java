/*
 * Pipeline step that writes a text row's value into a JSON resource file. process casts the
 * component to InputStringComponent, so only text rows may reach it. When the bean lists keys, the
 * file at the bean's path is parsed, JsonReplacer applies the value using those keys, and the
 * result overwrites the file before runNext continues. Read and replace failures stop the chain
 * through callback.onError instead.
 */
package com.yy.bi.videoeditor.component;

import android.content.Context;
import android.support.annotation.NonNull;

import com.duowan.baseapi.media.VideoEditException;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.yy.bi.videoeditor.R;
import com.yy.bi.videoeditor.bean.InputBean;
import com.yy.bi.videoeditor.bean.VideoEditOptions;
import com.yy.bi.videoeditor.util.FileUtils2;
import com.yy.bi.videoeditor.util.JsonReplacer;

import java.util.List;

import tv.athena.klog.api.KLog;

public class InputStringHandler extends ComponentHandler {

    private String inputResourcePath;
    private Context context;

    public InputStringHandler(Context context, String inputResourcePath) {
        this.context = context.getApplicationContext();
        this.inputResourcePath = inputResourcePath;
    }

    @Override
    void process(@NonNull InputComponent inputComponent, ComponentCallback callback) {
        replaceWords((InputStringComponent) inputComponent, callback);
    }

    void replaceWords(@NonNull InputStringComponent inputStringComponent, ComponentCallback callback) {

        InputBean inputBean = inputStringComponent.getInputBean();
        String content = inputStringComponent.getValue();
        String file = VideoEditOptions.getResAbsolutePath(inputResourcePath, inputBean.path);

        // Only null skips the step; an empty string still goes through replacement.
        if (content == null) {
            KLog.warn("VideoEditorAPI", "InputStringHandler 用户没输入内容");
            runNext(inputStringComponent, callback);
            return;
        }

        // With no keys the file is neither read nor written.
        if (inputBean.keys != null && inputBean.keys.size() > 0) {

            String jsonString = FileUtils2.readText(file);

            if (jsonString == null) {
                callback.onError(inputStringComponent, new VideoEditException(String.format(
                        context.getString(R.string.video_ex_read_file_error),
                        file
                ), "InputStringHandler Can not read file." + file));
                return;
            }

            try {
                Gson gson = new Gson();
                JsonParser parser = new JsonParser();
                // The keys are converted through Gson into a JsonArray, the form JsonReplacer is
                // given.
                JsonArray keyMaps = parser.parse(gson.toJson(inputBean.keys, List.class)).getAsJsonArray();
                JsonElement root = parser.parse(jsonString);
                root = JsonReplacer.applyReplacements(content, root, keyMaps);
                // The file is rewritten in place, so a later run reads this output, not the
                // earlier contents.
                FileUtils2.writeText(file, gson.toJson(root));
            } catch (Exception e) {
                e.printStackTrace();
                callback.onError(inputStringComponent, new VideoEditException(
                        context.getString(R.string.video_ex_replace_word_fail),
                        e));
                return;
            }


        }

        runNext(inputStringComponent, callback);


    }

}
