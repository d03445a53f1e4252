@file:JvmName("ViewUtils")

package tv.athena.util.reserved

import android.view.View

/**
 * Repeat the click action.
 * @param action The lambda of the click action.
 */
fun View.onClick(action: (v: View) -> Unit) {
    // Replaces any click listener already set on the view; the clicked view is passed to action.
    setOnClickListener(View.OnClickListener {
        action(it)
    })
}
