/*
 * Accepts or rejects a resource for selection by comparing its byte length with a fixed limit. On
 * rejection it may show a toast naming the formatted limit.
 */
package com.yy.bimodule.resourceselector.resource.filter;

import android.content.Context;
import android.widget.Toast;

import com.yy.bimodule.resourceselector.R;
import com.yy.bimodule.resourceselector.resource.loader.LocalResource;
import com.yy.bimodule.resourceselector.resource.util.FormatUtils;

import java.util.List;

public final class FileLengthSelectableFilter extends SelectableFilter {

    private long limitFileLength;
    /**
     * When op is 1 the length may be at most the limit; any other value requires a length strictly
     * above it.
     */
    private int op;

    public FileLengthSelectableFilter(int op, long limitFileLength) {
        this.op = op;
        this.limitFileLength = limitFileLength;
    }

    @Override
    public boolean isEnable(LocalResource localResource) {
        // With a limit of 1024, a 1024-byte file passes op 1 and fails op 2.
        if (op == 1)
            return localResource.fileLength <= limitFileLength;
        else
            return localResource.fileLength > limitFileLength;
    }

    @Override
    public boolean selectable(Context context, List<LocalResource> selectedList, LocalResource resource) {

        if (isEnable(resource))
            return true;

        // Only op 2 gets the min-limit toast, so any op other than 1 or 2 still rejects, but shows
        // no message.
        if (op == 1) {
            Toast.makeText(context, context.getString(R.string.rs_select_max_limit) +
                    FormatUtils.formatFileSize(limitFileLength), Toast.LENGTH_SHORT).show();
        } else if (op == 2) {
            Toast.makeText(context, context.getString(R.string.rs_select_min_limit) +
                    FormatUtils.formatFileSize(limitFileLength), Toast.LENGTH_SHORT).show();
        }
        return false;
    }
}
