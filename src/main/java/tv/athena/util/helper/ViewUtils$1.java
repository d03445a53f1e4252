/*
 * Runnable that calls the held listener's onViewClick with the held view, and does nothing when no
 * listener is set.
 */
package tv.athena.util.helper;

import android.view.View;

final class ViewUtils$1 implements Runnable {
    ViewUtils.OnViewClickListener val$onViewClickListener;
    View val$view;

    @Override
    public void run() {
        if (val$onViewClickListener != null) {
            val$onViewClickListener.onViewClick(val$view);
        }
    }
}
