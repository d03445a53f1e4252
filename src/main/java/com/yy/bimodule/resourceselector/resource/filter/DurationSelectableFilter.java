/*
 * Accepts or rejects a resource for selection by comparing its duration with a fixed limit. On
 * rejection it shows a toast naming the limit.
 */
package com.yy.bimodule.resourceselector.resource.filter;

import android.content.Context;
import android.widget.Toast;

import com.yy.bimodule.resourceselector.R;
import com.yy.bimodule.resourceselector.resource.loader.LocalResource;
import com.yy.bimodule.resourceselector.resource.util.FormatUtils;

import java.util.List;

public final class DurationSelectableFilter extends SelectableFilter {

    private long durationMs;
    /**
     * When op is 1 the duration must be at most durationMs, with the limit itself allowed; any
     * other value requires a duration strictly greater than the limit.
     */
    private int op;

    public DurationSelectableFilter(int op, long durationMs) {
        this.op = op;
        this.durationMs = durationMs;
    }

    @Override
    public boolean isEnable(LocalResource localResource) {
        // With a limit of 60000, a 60000 ms resource passes op 1 and fails in the other mode.
        if (op == 1)
            return localResource.durationMs <= durationMs;
        else
            return localResource.durationMs > durationMs;
    }

    @Override
    public boolean selectable(Context context, List<LocalResource> selectedList, LocalResource resource) {

        // selectedList is never read, so the decision depends only on this resource; a rejection
        // shows the max-limit text for op 1 and the min-limit text otherwise.
        if (isEnable(resource))
            return true;
        if (op == 1) {
            Toast.makeText(context, context.getString(R.string.rs_select_max_limit) +
                    FormatUtils.formatDuration(context, durationMs), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, context.getString(R.string.rs_select_min_limit) +
                    FormatUtils.formatDuration(context, durationMs), Toast.LENGTH_SHORT).show();
        }
        return false;
    }
}
