/*
 * Timeout listener that clears TimeOutDialogHolder.instance, whatever dismiss reason it is given.
 */
package com.duowan.baseui.dfragment;

final class TimeOutDialogHolder$1
        implements TimeOutProgressDialogFragment.TimeOutListener {
    @Override
    public void onDismissed(TimeOutProgressDialogFragment.DismissReason reason) {
        TimeOutDialogHolder.instance = null;
    }
}
