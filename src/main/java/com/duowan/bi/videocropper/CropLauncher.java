/*
 * Entry points for the cropper: a CropConfig.Builder bound to a support fragment, and an activity
 * result code passed back unchanged.
 */
package com.duowan.bi.videocropper;

import android.content.Intent;
import android.support.v4.app.Fragment;

public class CropLauncher {

    public static CropConfig.Builder fromFragment(Fragment fragment){
        return new CropConfig.Builder(fragment);
    }

    public static int getResultCode(int requestCode, int resultCode, Intent data) {
        return resultCode;
    }
}
