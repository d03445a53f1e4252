/*
 * Tapping the thumbnail or the title opens the media picker under the row's first request code.
 * The picker's result goes to the cropper under the second code, which writes a PNG into the
 * template folder. When the crop returns OK, the row keeps that file's uri, shows it and
 * dispatches, so the handler chain writes it into the template. The row is valid once a crop
 * exists or the bean waives the check.
 */
package com.yy.bi.videoeditor.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.bi.videoeditor.R;
import com.yy.bi.videoeditor.bean.InputBean;
import com.yy.bi.videoeditor.bean.VideoEditOptions;
import com.yy.bi.videoeditor.cropper.VEImageCropperActivity;
import com.yy.bi.videoeditor.report.VESrvMgr;
import com.yy.bi.videoeditor.widget.FitBitmapSizeImageView;

import java.io.File;

/**
 * Form row for an image: the picker's image goes through the image cropper at the bean's size, and
 * the crop is what InputImageComponent then writes into the template.
 */
public class ImageComponent extends InputComponent {
    private View rootView;
    private TextView titleView;
    private FitBitmapSizeImageView thumbnailView;
    /**
     * Target of the pending crop: set before the cropper starts and read when it returns.
     */
    private String cropPath;
    /**
     * Set only after a crop returns OK; until then isValid fails unless the bean waives the check.
     */
    private Uri imageUri;

    public ImageComponent(@NonNull Context context, @NonNull ViewGroup parentViewGroup, int position) {
        super(context, parentViewGroup, position);
    }

    @Override
    void initView(@NonNull Context context, @NonNull ViewGroup parentViewGroup) {
        rootView = LayoutInflater.from(context).inflate(R.layout.ve_input_video, parentViewGroup, false);
        titleView = rootView.findViewById(R.id.title_tv);
        thumbnailView = rootView.findViewById(R.id.choose_tv);
    }

    @Override
    void initListeners(@NonNull Context context) {
        View.OnClickListener listener = view -> onImageClicked();
        thumbnailView.setOnClickListener(listener);
        titleView.setOnClickListener(listener);
    }

    private void onImageClicked() {
        // Passes the row's position to the picker as extras along with the request.
        setPositionExtra();
        getMediaPicker().startImagePickerForResult(getFragment(), getFirstRequestCode(), 1);
    }

    private void setPositionExtra() {
        Bundle bundle = new Bundle();
        bundle.putInt("position_in_form_list", getPosition());
        getMediaPicker().setExtras(bundle);
    }

    @Override
    void bindData(@NonNull InputBean inputBean) {
        titleView.setText(inputBean.title);
    }

    @Override
    public View getView() {
        return rootView;
    }

    /** The cropped image, or null before one is chosen. */
    public Uri getImageUri() {
        return imageUri;
    }

    public String getImagePath() {
        return imageUri == null ? null : imageUri.getPath();
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == getFirstRequestCode()) {
            // The position extras are set again before the picker's result is parsed.
            setPositionExtra();
            Uri picked = getMediaPicker().parseImageResult(requestCode, resultCode, data);
            if (picked == null) {
                return false;
            }
            InputBean bean = getInputBean();
            // Named after the row's request codes so that rows never share a file; position 2
            // gives image_wtp5_6.png. Every pick overwrites that same file.
            cropPath = VideoEditOptions.getResAbsolutePath(getInputResourcePath(),
                    "image_wtp" + getFirstRequestCode() + "_" + getSecondRequestCode() + ".png");
            VEImageCropperActivity.CropOption option = new VEImageCropperActivity.CropOption();
            // Aspect and output both use the bean's size, e.g. a 720x1280 bean gives a crop of
            // exactly 720x1280 pixels.
            option.aspectX = bean.width;
            option.aspectY = bean.height;
            option.outputX = bean.width;
            option.outputY = bean.height;
            VEImageCropperActivity.start(getFragment(), picked, Uri.fromFile(new File(cropPath)), option, getSecondRequestCode());
            return true;
        } else if (requestCode == getSecondRequestCode()) {
            // A cancelled crop keeps the previous image, and the result is still claimed by
            // returning true.
            if (resultCode == Activity.RESULT_OK && cropPath != null) {
                imageUri = Uri.fromFile(new File(cropPath));
                // The crop path never changes and ImageView skips setting an equal uri, so
                // clearing it first forces the new file to be read.
                thumbnailView.setImageURI(null);
                thumbnailView.setImageURI(imageUri);
                dispatch();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean isValid(boolean pop) {
        if (imageUri != null || getInputBean().ignore_valid) {
            return true;
        }
        if (pop) {
            // With pop, the toast carries the row's title so the user sees which row is missing.
            VESrvMgr.getInstance().getToastSrv().error(getAppContext(), getInputBean().title);
        }
        return false;
    }
}
