/*
 * Non-instantiable holder of OnViewClickListener, the callback that receives the clicked view.
 */
package tv.athena.util.helper;

import android.view.View;

public final class ViewUtils {

    private ViewUtils() {throw new UnsupportedOperationException("u can't instantiate me...");}

    public interface OnViewClickListener {
        void onViewClick(View itemView);
    }

}
