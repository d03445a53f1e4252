/*
 * A ProgressDialog that sets its message and shows itself in one call; calling it again while it
 * is showing just replaces the text.
 */
package com.yy.bimodule.music.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The music pages' spinner dialog; showMessage shows it with a message, hide() takes it away.
 */
public class LoadingDialog2 extends ProgressDialog {

    public LoadingDialog2(Context context) {
        super(context);
    }

    public void showMessage(String message) {
        setMessage(message);
        show();
    }
}
