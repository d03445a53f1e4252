/*
 * Button listener that dismisses the wrapped dialog first, then, if a button listener is set,
 * reports the click with the wrapped dialog and the value 0.
 */
package com.duowan.baseui.widget;

import android.view.View;

class DialogWrapper$2 implements View.OnClickListener {
    DialogWrapper val$dialogWrapper;

    DialogWrapper$2(DialogWrapper dialogWrapper) {
        this.val$dialogWrapper = dialogWrapper;
    }

    @Override
    public void onClick(View v) {
        this.val$dialogWrapper.dismiss();
        if (this.val$dialogWrapper.buttonClickListener != null) {
            this.val$dialogWrapper.buttonClickListener.onClick(this.val$dialogWrapper.mDialog, 0);
        }

    }
}
