/*
 * Package-visible fields hold the dialog and button listener that the click listeners use; dismiss
 * needs mDialog already set.
 */
package com.duowan.baseui.widget;

import android.app.Dialog;
import android.content.DialogInterface;

public class DialogWrapper implements Dismissible {

    Dialog mDialog;
    DialogInterface.OnClickListener buttonClickListener;

    public void dismiss() {
        mDialog.dismiss();
    }
}
