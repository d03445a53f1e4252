/*
 * Click listener that runs the holder's callback when both holder and callback are set, then
 * dismisses the dialog in every case.
 */
package com.duowan.baseui.widget;

import android.view.View;

class ActionDialog$1 implements View.OnClickListener {
    ClickHolder val$holder;
    ActionDialog val$dialog;

    ActionDialog$1(ClickHolder holder, ActionDialog dialog) {
        this.val$holder = holder;
        this.val$dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (this.val$holder != null && this.val$holder.listener != null) {
            this.val$holder.listener.onClick();
        }

        this.val$dialog.dismiss();
    }
}
