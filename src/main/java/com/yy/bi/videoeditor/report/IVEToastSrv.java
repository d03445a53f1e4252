/*
 * Abstract toast service with three message kinds, text, error and success, each taking either a
 * literal string or a string resource id plus the Context to show it in.
 */
package com.yy.bi.videoeditor.report;

import android.content.Context;
import android.support.annotation.StringRes;

/**
 * Toast service used by the video editor.
 */
public abstract class IVEToastSrv {
    public abstract void text(Context context,String message);
    public abstract void text(Context context,@StringRes int resId);

    public abstract void error(Context context,String message);
    public abstract void error(Context context,@StringRes int resId);

    public abstract void success(Context context,String message);
    public abstract void success(Context context,@StringRes int resId);


}
