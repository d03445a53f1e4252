/*
 * Gives callers two entry points: a ChooserConfig builder bound to a Fragment, and reading the
 * chosen MusicEntry from an activity result, which yields null unless the result is RESULT_OK and
 * the data Intent is non-null.
 */
package com.yy.bimodule.music;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.yy.bimodule.music.bean.MusicEntry;

public class MusicChooserHelper {

    public static ChooserConfig.ChooserConfigBuilder createBuilder(Fragment fragment) {
        return new ChooserConfig.ChooserConfigBuilder(fragment);
    }

    @Nullable
    public static MusicEntry getResultEntry(int result, Intent data) {
        if (result == Activity.RESULT_OK && data != null) {
            return data.getParcelableExtra("key_default_result");
        } else {
            return null;
        }
    }
}
