/*
 * Static entry points for callers of the selector: a config builder tied to a fragment, and a
 * reader for the result intent the selector activity returns.
 */
package com.yy.bimodule.resourceselector.resource;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.yy.bimodule.resourceselector.resource.loader.LocalResource;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class ResourceSelectorUtils {

    public static ResourceConfig.ActionType createConfigBuilder(Fragment fragment) {
        return new ResourceConfig.ActionType(fragment);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SelectMode {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PickerSource {
    }

    @Nullable
    public static ArrayList<LocalResource> getSelectedResults(int resultCode, Intent data) {
        if ((resultCode == Activity.RESULT_OK) && (data != null)) {
            // Returns null unless the result is OK and an intent is present; the extra is cast
            // without a check to a list of LocalResource.
            return (ArrayList) data.getSerializableExtra("select_result");
        } else {
            return null;
        }
    }

}
