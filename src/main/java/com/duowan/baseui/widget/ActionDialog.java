/*
 * Dialog subclass whose own click handler does nothing; the protected constructor limits creation
 * to subclasses and this package.
 */
package com.duowan.baseui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class ActionDialog extends Dialog implements View.OnClickListener {
    @Override
    public void onClick(View v) {

    }

    protected ActionDialog(Context context) {
        super(context);
    }
}
