/*
 * Extends the video input row so the user can pick either an mp4 or a still image, then crops the
 * pick into a file under the input resource path. A tap stores this row's position in the picker
 * extras and opens the media picker under the first request code. Its result chooses a cropper,
 * which answers under the second request code. When the crop finishes, the row shows a preview and
 * dispatches. The inherited videoPath holds the cropped output; getValue returns it and the
 * inherited isValid checks that it exists on disk.
 */
package com.yy.bi.videoeditor.component;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.yy.bi.videoeditor.bean.InputBean;
import com.yy.bi.videoeditor.bean.VideoEditOptions;
import com.yy.bi.videoeditor.cropper.VEImageCropperActivity;

import java.io.File;

public class InputMediaComponent extends InputVideoComponent {
    public InputMediaComponent(@NonNull Context context, @NonNull ViewGroup parentViewGroup, int position) {
        super(context, parentViewGroup, position);
    }

    @Override
    public String getValue() {
        return videoPath;
    }

    @Override
    void initListeners(@NonNull Context context) {
        // Replaces the parent's listener, so both thumbnail and title open the mixed media picker
        // instead of the video-only one.
        View.OnClickListener oc = view -> onVideoClicked(view);
        thumbnailView.setOnClickListener(oc);
        titleView.setOnClickListener(oc);
    }

    private void onVideoClicked(View view) {

        Bundle bundle = new Bundle();
        bundle.putInt("position_in_form_list", getPosition());
        getMediaPicker().setExtras(bundle);

        getMediaPicker().startMediaPickerForResult(
                getFragment(),
                getInputBean().max_length,
                new String[]{"mp4"},
                3,
                getFirstRequestCode()
        );
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == getFirstRequestCode() || requestCode == getSecondRequestCode()) {
            if (requestCode == getFirstRequestCode()) {

                Bundle bundle = new Bundle();
                bundle.putInt("position_in_form_list", getPosition());
                getMediaPicker().setExtras(bundle);

                String path = getMediaPicker().parseMediaResult(requestCode, resultCode, data);
                // A null or empty path returns false, so the result counts as not handled; every
                // other case under either request code returns true.
                if (path != null && path.length() > 0) {

                    if (isMp4Path(path)) {

                        // videoPath is rebuilt on every pick, unlike the parent, so its extension
                        // follows the chosen type. With request codes 5 and 6 this gives
                        // video_wtp5_6.mp4, or video_img_wtp5_6.png for an image.
                        videoPath = VideoEditOptions.getResAbsolutePath(getInputResourcePath(), "video_wtp" + (int) getFirstRequestCode() +
                                "_" + ((int) getSecondRequestCode()) + ".mp4");

                        InputBean inputBean = getInputBean();
                        getMediaPicker().startVideoCropperForResult(getFragment(), path, videoPath,
                                inputBean.max_length, inputBean.width, inputBean.height,
                                getInputBean().aspectRatioType, 0, getSecondRequestCode());

                    } else {
                        videoPath = VideoEditOptions.getResAbsolutePath(getInputResourcePath(), "video_img_wtp" + (int) getFirstRequestCode()
                                + "_" + ((int) getSecondRequestCode()) + ".png");

                        // Images go to the image cropper instead, sized by buildCropOption, and
                        // answer under the same second request code, so their result lands in the
                        // branch below.
                        VEImageCropperActivity.start(getFragment(), Uri.fromFile(new File(path)), Uri.fromFile(new File(videoPath)), buildCropOption(getInputBean()), getSecondRequestCode());

                    }

                } else {
                    return false;
                }
            } else {
                int resultCode2 = getMediaPicker().parseVideoCropResult(requestCode, resultCode, data);

                // -1 is the value of Activity.RESULT_OK. An mp4 gets a frame extracted in the
                // background by loadThumbnail, while a png is shown straight from its file; both
                // then notify listeners.
                if (resultCode2 == -1 || requestCode == -1) {

                    if (isMp4Path(videoPath)) {
                        loadThumbnail();
                        dispatch();
                    } else {
                        thumbnailView.setImageURI(Uri.fromFile(new File(videoPath)));
                        dispatch();
                    }

                }
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean isMp4Path(String path) {
        // The suffix check ignores case, so "CLIP.MP4" counts as video and null does not.
        return path != null && path.toLowerCase().endsWith(".mp4");
    }

    /**
     * Aspect ratio and requested output size both come from the bean's width and height, so a 720
     * by 1280 input crops at 720:1280 and asks for 720x1280 output.
     */
    private VEImageCropperActivity.CropOption buildCropOption(InputBean inputBean) {
        VEImageCropperActivity.CropOption cropOption = new VEImageCropperActivity.CropOption();
        cropOption.aspectX = inputBean.width;
        cropOption.aspectY = inputBean.height;
        cropOption.outputX = inputBean.width;
        cropOption.outputY = inputBean.height;
        cropOption.outputFormat = 1;

        return cropOption;
    }

}
