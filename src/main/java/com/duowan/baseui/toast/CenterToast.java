/*
 * Toast that, on every show call, forces a long duration and centered gravity, replacing any
 * earlier values; its constructor is protected.
 */
package com.duowan.baseui.toast;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class CenterToast extends Toast {

    protected CenterToast(Context context) {
        super(context);
    }

    @Override
    public void show() {
        setDuration(Toast.LENGTH_LONG);
        setGravity(Gravity.CENTER, 0, 0);
        super.show();
    }
}
