/*
 * Shows every message through one reused Toast, centered and long, created on first use; all three
 * kinds, text, error and success, with either a string or a resource id, show the same plain
 * toast.
 */
package com.yy.bi.videoeditor.report;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.yy.bi.videoeditor.util.SafeToastUtils;

/**
 * Default toast service, used when no IVEToastSrv has been set.
 */
public class NullToastSrv extends IVEToastSrv {
    /**
     * Created lazily by initToast and kept for the object's life, so each new message replaces the
     * text of the same toast instead of stacking new ones.
     */
    private Toast mToast;

    private void initToast (Context context){
        if (mToast == null) {
            // Built from the application context so the cached toast does not hold on to the
            // calling Activity.
            mToast = Toast.makeText(context.getApplicationContext(),"",Toast.LENGTH_LONG);
            mToast = SafeToastUtils.hookToast(mToast);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        }
    }
    @Override
    public void text(Context context, String message) {
        initToast(context);
        mToast.setText(message);
        mToast.show();
    }

    @Override
    public void text(Context context, int resId) {
        initToast(context);
        mToast.setText(resId);
        mToast.show();
    }

    @Override
    public void error(Context context, String message) {
        initToast(context);
        mToast.setText(message);
        mToast.show();
    }

    @Override
    public void error(Context context, int resId) {
        initToast(context);
        mToast.setText(resId);
        mToast.show();
    }

    @Override
    public void success(Context context, String message) {
        initToast(context);
        mToast.setText(message);
        mToast.show();
    }

    @Override
    public void success(Context context, int resId) {
        initToast(context);
        mToast.setText(resId);
        mToast.show();
    }
}
