/*
 * Accepts or rejects a resource for selection by matching the end of its path against a list of
 * suffixes, ignoring case. With op 1 only matching resources may be selected; with any other op
 * matching ones are refused. A refusal shows a toast that lists the suffixes.
 */
package com.yy.bimodule.resourceselector.resource.filter;

import android.content.Context;
import android.widget.Toast;

import com.yy.bimodule.resourceselector.R;
import com.yy.bimodule.resourceselector.resource.loader.LocalResource;

import java.util.Arrays;
import java.util.List;

public final class FileTypeSelectableFilter extends SelectableFilter {

    private String[] fileType;
    private int op;

    public FileTypeSelectableFilter(@FilterTypes.FilterType int op, String... fileType) {
        this.op = op;
        this.fileType = fileType;
    }

    @Override
    public boolean isEnable(LocalResource localResource) {

        // With op 1, a null path or an empty suffix list fails the check; in the other mode both
        // pass. The test is a plain suffix test, so "jpg" also matches "xjpg".
        if (op == 1) {
            for (String type : fileType) {
                if (localResource.path != null && localResource.path.
                        toLowerCase().
                        endsWith(type.toLowerCase())) {
                    return true;
                }
            }
            return false;
        } else {
            for (String type : fileType) {
                if (localResource.path != null && localResource.path.
                        toLowerCase().
                        endsWith(type.toLowerCase())) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public boolean selectable(Context context, List<LocalResource> selectedList, LocalResource resource) {

        // selectedList is ignored; whether a resource can be selected depends only on its path.
        if (isEnable(resource))
            return true;
        // The toast appends the suffixes in Arrays.toString form, for example "[.jpg, .png]",
        // after the supported text for op 1 or the unsupported text otherwise.
        if (op == 1) {
            Toast.makeText(context, context.getString(R.string.rs_select_support) +
                    Arrays.toString(fileType), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, context.getString(R.string.rs_select_no_support) +
                    Arrays.toString(fileType), Toast.LENGTH_SHORT).show();
        }
        return false;
    }
}
