/*
 * Caps the combined byte length of the resources already selected plus the candidate. isEnable
 * always returns true, so this limit is only checked when a resource is selected, where a
 * rejection shows a toast naming the formatted limit.
 */
package com.yy.bimodule.resourceselector.resource.filter;

import android.content.Context;
import android.widget.Toast;

import com.yy.bimodule.resourceselector.R;
import com.yy.bimodule.resourceselector.resource.loader.LocalResource;
import com.yy.bimodule.resourceselector.resource.util.FormatUtils;

import java.util.List;

public final class TotalFileLengthSelectableFilter extends SelectableFilter {

    private long limitTotalFileLength;

    public TotalFileLengthSelectableFilter(long limitTotalFileLength) {
        this.limitTotalFileLength = limitTotalFileLength;
    }

    @Override
    public boolean selectable(Context context, List<LocalResource> selectedList, LocalResource localResource) {

        boolean valid = false;
        // With a 10 MB limit, selected items of 4 MB and 5 MB and a 2 MB candidate, the total is
        // 11 MB, so the candidate is rejected.
        if ((selectedList != null) && (selectedList.size() > 0)) {

            long totalLength = localResource.fileLength;
            for (LocalResource item : selectedList) {
                totalLength += item.fileLength;
            }
            valid = totalLength <= limitTotalFileLength;
        } else {
            // With a null or empty list only the candidate's own length is compared with the
            // limit.
            valid = localResource.fileLength <= limitTotalFileLength;
        }

        if (valid)
            return true;
        else {
            Toast.makeText(context, context.getString(R.string.rs_select_file_size_limit_tips) +
                    FormatUtils.formatFileSize(limitTotalFileLength), Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    @Override
    public boolean isEnable(LocalResource localResource) {
        return true;
    }
}
