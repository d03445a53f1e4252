package com.duowan.baseapi.media;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v4.app.Fragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Kept whole by code shrinking. Implementations are created through IMediaPicker$$AxisBinder, so
 * renaming the interface breaks that binding.
 */
@Keep
public interface IMediaPicker {

    /**
     * Request code for the online image picker. Other request codes should stay distinct so
     * results can be told apart.
     */
    int REQUEST_CODE_PICK_ONLINE_IMAGE = 102;

    void setExtras(Bundle bundle);


    //start an image picker to choose pictures
    void startImagePickerForResult(Fragment fragment, int requestCode, int maxPickCount);

    //start a media pick app to choose videos or music
    void startMediaPickerForResult(
            Fragment fragment,
            int requestCode,
            String[] extensions,
            int maxPickCount,
            int mediaType);

    //start a music picker to choose music files
    void startMusicPickerForResult(
            Fragment fragment,
            int requestCode,
            String[] extensions,
            int maxPickCount);

    /**
     * SOURCE retention: the annotation is dropped at compile time and has no runtime effect.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface MediaPickerSource {
    }

    /**
     * Bit flags that combine with OR, e.g. JPG|PNG = 3. ALL is -1, every bit set, so it matches
     * any mask.
     */
    int IMAGE_TYPE_ALL = -1;
    int IMAGE_TYPE_JPG = 1;
    int IMAGE_TYPE_PNG = 1 << 1;
    int IMAGE_TYPE_GIF = 1 << 2;
    int IMAGE_TYPE_WEBP = 1 << 3;

    /**
     * The parse methods take the raw onActivityResult arguments unchanged.
     */
    String parseMediaResult(int requestCode, int resCode, Intent data);

    MusicBean parseMusicResult(int requestCode, int resCode, Intent data);



    //start a video picker to choose a local video file
    void startVideoPickerForResult(
            Fragment fragment,
            int requestCode,
            String[] extensions,
            int maxPickCount);


    //start a picker to choose an image online
    void startOnLineImagePickerForResult(
            Activity activity,
            int requestCodeOfPickOnLineImage);

    String parseVideoResult(int requestCode, int resultCode, Intent data);

    Uri parseImageResult(int requestCode, int resultCode, Intent data);

    //start a music cropper activity to choose the start time of background music
    void startMusicCropperForResult(
            Fragment fragment,
            String sourceMusicFilePath,
            String musicTitle,
            int startTime,
            String musicDurationStr,
            String strUnit,
            int requestCodeForVideoCropper
    );

    int parseMusicCropResult(int requestCode, int resultCode, Intent data);

    //start a video cropper activity
    void startVideoCropperForResult(Fragment fragment, String sourceVideoPath, String outputPath, long timeRange, int width, int height, int maxSize, int bitRate, int requestCodeForVideoCropper);

    int parseVideoCropResult(int requestCode, int resultCode, Intent data);

    /**
     * Changing this string loses values stored under the old key.
     */
    String KEY_POSITION_IN_FORM_LIST = "position_in_form_list";

    /**
     * Failure and cancellation come back through VideoEditCallback.
     */
    void getTTS(String appid, String key, int speed, int volume, int pitch, String savePath, VideoEditCallback videoEditCallback);
}
