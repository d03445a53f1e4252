/*
 * Form item that lets the user replace a template's default music. A tap first backs up the
 * default file, then opens a music picker (mp3 or aac) under the first request code. A valid pick
 * is sent to a cropper under the second request code, which writes a WAV to outputPath. A
 * successful crop updates the title, shows the clear button and calls dispatch. Clearing points
 * outputPath back at the backup. outputPath is the value that MusicFileCopyComponent later copies
 * over the template's music file; null means nothing was chosen.
 */
package com.yy.bi.videoeditor.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.baseapi.media.MusicBean;
import com.yy.bi.videoeditor.R;
import com.yy.bi.videoeditor.bean.InputBean;
import com.yy.bi.videoeditor.bean.VideoEditOptions;
import com.yy.bi.videoeditor.report.VESrvMgr;
import com.yy.bi.videoeditor.util.FileUtils2;

import java.io.File;

import tv.athena.klog.api.KLog;

public class InputMusicComponent extends InputComponent {
    private TextView titleView;
    private TextView clearView;
    private ImageView chooseImageView;
    private View rootView;

    /**
     * Set only after the picked file is confirmed to exist; it is used later for the title once
     * cropping succeeds.
     */
    private MusicBean selectedMusic;
    /**
     * Null until a music file is picked or the default is restored; null tells the copy handler to
     * skip this item.
     */
    private String outputPath;
    /**
     * Path of the copy of the default music; non-null only after a successful backup.
     */
    private String backupPath;

    public InputMusicComponent(@NonNull Context context, @NonNull ViewGroup parent, int index) {
        super(context, parent, index);
    }

    @Override
    void initView(@NonNull Context context, @NonNull ViewGroup parent) {
        rootView = LayoutInflater.from(context)
                .inflate(R.layout.ve_input_music, parent, false);
        titleView = rootView.findViewById(R.id.title_tv);
        clearView = rootView.findViewById(R.id.clear_tv);
        chooseImageView =rootView.findViewById(R.id.choose_image);
    }

    @Override
    void initListeners(@NonNull Context context) {
        // Both the image and the whole row open the picker.
        View.OnClickListener listener = this::onChooseMusicClick;
        chooseImageView.setOnClickListener(listener);
        rootView.setOnClickListener(listener);
        clearView.setOnClickListener(this::onClearMusicClick);
    }

    private void onChooseMusicClick(View view) {
        // The default file is backed up before any pick so that clearing can restore it later.
        backupDefaultMusic();

        Bundle inputExtras = new Bundle();
        // Extras carry this item's position in the form list to the picker.
        inputExtras.putInt("position_in_form_list", getPosition());
        getMediaPicker().setExtras(inputExtras);
        getMediaPicker().startMusicPickerForResult(getFragment(),
                getInputBean().max_length,
                new String[]{"mp3", "aac"},
                getFirstRequestCode());

        VESrvMgr.getInstance().getStatSrv().onEvent("MaterialLocalVideoSelectMusic",
                VESrvMgr.getInstance().getMaterialId());
    }

    private void onClearMusicClick(View view) {
        clearView.setVisibility(View.GONE);
        titleView.setText(getInputBean().title);
        restoreDefaultMusic();

        VESrvMgr.getInstance().getStatSrv().onEvent("MaterialLocalVideoRestoreDefaultMusic",
                VESrvMgr.getInstance().getMaterialId());
    }

    @Override
    void bindData(@NonNull InputBean bean) {
        titleView.setText(bean.title);
    }

    @Override
    public View getView() {
        return rootView;
    }

    public String getOutputPath() {
        return outputPath;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false for request codes that belong to other components so callers can offer the
        // result elsewhere. Returns true for this component's codes even when the user cancelled.
        if (requestCode != getFirstRequestCode() && requestCode != getSecondRequestCode()) {
            return false;
        }

        if (requestCode == getFirstRequestCode()) {
            // Extras are set again before parsing, as in the picker launch.
            Bundle inputExtras = new Bundle();
            inputExtras.putInt("position_in_form_list", getPosition());
            getMediaPicker().setExtras(inputExtras);
            MusicBean musicBean = getMediaPicker().parseMusicResult(requestCode, resultCode, data);
            // A null result or one with an empty path is ignored without any message.
            if (musicBean != null && musicBean.path != null && musicBean.path.length() > 0) {
                File musicFile = new File(musicBean.path);

                // This is verify code for music file exists.
                if (musicFile.exists() && musicFile.isFile()) {
                    selectedMusic = musicBean;
                    // The file name includes both request codes so that each music item writes its
                    // own file; for example, codes 3 and 4 give music_wtp_3_4.wav.
                    outputPath = VideoEditOptions.getResAbsolutePath(
                            getInputResourcePath(),
                            "music_wtp_" + getFirstRequestCode() + "_" + getSecondRequestCode() + ".wav");

                    getMediaPicker().startMusicCropperForResult(getFragment(),
                            musicBean.path,
                            outputPath,
                            getInputBean().max_length,
                            musicBean.name,
                            musicBean.imgUrl,
                            getSecondRequestCode());
                } else {
                    VESrvMgr.getInstance().getToastSrv().error(
                            getAppContext(),
                            getAppContext().getString(R.string.video_ex_music_path_error, musicBean.path));
                }
            }
        } else {
            // Parse result
            int result = getMediaPicker().parseMusicCropResult(requestCode, resultCode, data);
            // Call succeed callback
            if (result == Activity.RESULT_OK) {
                // Prefers the music's display name. In the fallback branch the name is null or
                // empty, so the file name is shown.
                if (selectedMusic != null && selectedMusic.name != null && selectedMusic.name.length() > 0) {
                    titleView.setText(selectedMusic.name);
                } else if (selectedMusic != null && selectedMusic.path != null) {
                    File file = new File(selectedMusic.path);
                    titleView.setText(TextUtils.isEmpty(selectedMusic.name) ? file.getName() : selectedMusic.name);
                }

                // The clear button and dispatch are used only when the crop result is RESULT_OK; a
                // cancelled crop leaves the view unchanged.
                clearView.setVisibility(View.VISIBLE);
                dispatch();
            }
        }
        return true;
    }

    private void backupDefaultMusic() {
        // The backup is made once per component, so later picks never overwrite it with a
        // previously chosen track.
        if (backupPath != null) {
            return;
        }

        String inputFile = VideoEditOptions.getResAbsolutePath(getInputResourcePath(), getInputBean().path);
        // Same path as inputFile plus a suffix; for example, bgm.mp3 with codes 3 and 4 becomes
        // bgm.mp3.backup_3_4.
        backupPath = VideoEditOptions.getResAbsolutePath(getInputResourcePath(), getInputBean().path) + ".backup_"
                + getFirstRequestCode() + "_" + getSecondRequestCode();
        try {
            FileUtils2.copyFile(new File(inputFile), new File(backupPath));
        } catch (Exception e) {
            e.printStackTrace();
            VESrvMgr.getInstance().getToastSrv().error(getAppContext(), "failed to backup music file");
            KLog.e("InputMusicComponent", "backupDefaultMusic copyFile error, cause=%s, message=%s", e, e.getCause(), e.getMessage());

            // Reset so that the next tap tries the backup again; until then, clearing sets
            // outputPath to null.
            backupPath = null;
        }
    }

    private void restoreDefaultMusic() {
        // The copy handler will copy the backup over bean.path, putting the default music back.
        outputPath = backupPath;
        dispatch();
    }

    @Override
    public boolean isValid(boolean toast) {
        // Music is optional, so this item never blocks the form.
        return true;
    }
}
