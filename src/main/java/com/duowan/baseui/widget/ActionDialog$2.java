/*
 * Click listener that runs the holder's callback if one is set and then dismisses the dialog, so
 * the callback runs before dismiss is called.
 */
package com.duowan.baseui.widget;

import android.view.View;

class ActionDialog$2 implements View.OnClickListener {
    ActionDialog val$dialog;
    ClickHolder val$holder;

    ActionDialog$2(ClickHolder holder, ActionDialog dialog) {
        this.val$holder = holder;
        this.val$dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (this.val$holder.listener != null) {
            this.val$holder.listener.onClick();
        }

        this.val$dialog.dismiss();
    }
}
