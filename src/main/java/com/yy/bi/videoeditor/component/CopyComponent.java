/*
 * Handler step for dropdown rows. It resolves source and target paths against the template folder,
 * copies the chosen entry's files over the template's own, and then passes the row on.
 */
package com.yy.bi.videoeditor.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.duowan.baseapi.media.VideoEditException;
import com.yy.bi.videoeditor.R;
import com.yy.bi.videoeditor.bean.InputBean;
import com.yy.bi.videoeditor.bean.VideoEditOptions;
import com.yy.bi.videoeditor.util.FileUtils2;

import java.io.File;
import java.io.IOException;

/**
 * Handler of an effect row: copies the chosen dropdown entry's effect file over the bean's path and
 * its uiinfo file over the bean's uiinfo_path, both under the template folder.
 */
public class CopyComponent extends ComponentHandler {
    private final Context context;
    private final String inputResourcePath;

    public CopyComponent(Context context, String inputResourcePath) {
        // The application context outlives the screen, so the handler holds no Activity.
        this.context = context.getApplicationContext();
        this.inputResourcePath = inputResourcePath;
    }

    @Override
    void process(@NonNull InputComponent component, ComponentCallback callback) {
        InputBean bean = component.getInputBean();
        // Only a DropdownComponent may reach this handler; any other row fails this cast.
        InputBean.Dropdown selected = ((DropdownComponent) component).getSelectedDropdown();
        try {
            // With nothing chosen, nothing is copied and the chain still continues.
            if (selected != null) {
                copy(selected.path, bean.path);
                // If the first copy succeeded and this one fails, the effect file has already been
                // replaced when the error is reported.
                copy(selected.uiinfo_path, bean.uiinfo_path);
            }
        } catch (IOException e) {
            callback.onError(component, new VideoEditException(context.getString(R.string.video_ex_copy_effect_fail), e));
            return;
        }
        runNext(component, callback);
    }

    private void copy(String from, String to) throws IOException {
        // An empty name on either side skips that file.
        if (!TextUtils.isEmpty(from) && !TextUtils.isEmpty(to)) {
            FileUtils2.copyFile(new File(VideoEditOptions.getResAbsolutePath(inputResourcePath, from)),
                    new File(VideoEditOptions.getResAbsolutePath(inputResourcePath, to)));
        }
    }
}
