/*
 * newBuilder starts a crop request from a Fragment. parseMusicCropResult returns the result code
 * unchanged and ignores the request code and data; the activity sets RESULT_OK only after a
 * successful crop.
 */
package com.yy.bimodule.musiccropper;

import android.content.Intent;
import android.support.v4.app.Fragment;

public class MusicCrop {

    public static CropConfig.Builder newBuilder(Fragment fragment) {
        return new CropConfig.Builder(fragment);
    }

    public static int parseMusicCropResult(int requestCode, int resultCode, Intent data) {
        return resultCode;
    }

}
