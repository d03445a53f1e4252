/*
 * Dismiss listener that empties ProgressDialogHolder.instance once its progress dialog closes.
 */
package com.duowan.baseui.dfragment;

final class ProgressDialogHolder$1
        implements ProgressDialogFragment.ProgressDismissListener {
    @Override
    public void onDismiss() {
        ProgressDialogHolder.instance = null;
    }
}
