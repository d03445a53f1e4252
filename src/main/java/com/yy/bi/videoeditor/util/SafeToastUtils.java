/*
 * On API level 25 only, wraps the private handler inside a Toast's mTN object with SafeHandler.
 * SafeHandler forwards every message and logs any Throwable instead of letting it escape. The two
 * reflected fields are looked up once, cached statically and reused for later toasts. Any
 * reflection failure is logged, and the same Toast is returned in every case.
 */
package com.yy.bi.videoeditor.util;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.Locale;

public class SafeToastUtils {

    private static Field tnField;
    private static Field handlerField;

    public static Toast hookToast(Toast toast) {
        if (!isAndroid7_1()) {
            return toast;
        }
        try {
            initReflectFields(toast);
            replaceHandler(toast);
        } catch (Throwable e) {
            Log.i("SafeToast", "replace SafeHandler Error! ", e);
        }
        return toast;
    }

    private static boolean isAndroid7_1() {
        // API level 25 is Android 7.1, and every other level is left untouched.
        boolean isAndroid7_xx = (Build.VERSION.SDK_INT == 25);
        return isAndroid7_xx;
    }

    private static void initReflectFields(Toast toast) throws Exception {
        //get TN
        if (tnField == null) {
            tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
        }
        //get Handler
        if (tnField != null && handlerField == null) {
            // The handler field is found on the runtime class of the first toast's TN object and
            // is reused for all later toasts.
            handlerField = tnField.get(toast).getClass().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
        }
    }

    private static void replaceHandler(Toast toast) throws Exception {
        if (handlerField != null && tnField != null) {
            Object tn = tnField.get(toast);
            Handler preHandler = (Handler) handlerField.get(tn);
            SafeHandler safeHandler = new SafeHandler(preHandler);
            // The wrapper keeps the handler it replaces and forwards every message to it.
            handlerField.set(tn, safeHandler);
            Log.i("SafeToast", "replace SafeHandler Success");
        } else {
            Log.i("SafeToast", "replace SafeHandler Failed!");
        }
    }

    private static class SafeHandler extends Handler {

        private Handler target = null;
        private String callerInfo = "";

        SafeHandler(final Handler target) {
            this.target = target;
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            int traceLen = stackTrace.length;
            // The frame at a fixed depth of 6 is recorded as class, method, file and line for the
            // error log. On a shallower stack callerInfo stays empty.
            int stackFrameIndex = 6;
            if (traceLen > stackFrameIndex) {
                StackTraceElement stackTraceElement = stackTrace[stackFrameIndex];
                //根据 file+行号 定位
                callerInfo = String.format(Locale.US, "%s:%s(%s:%d)",
                        stackTraceElement.getClassName(), stackTraceElement.getMethodName(),
                        stackTraceElement.getFileName(), stackTraceElement.getLineNumber());
            }
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                target.dispatchMessage(msg);
            } catch (Throwable throwable) {
                Log.e("SafeToast", "SafeToastHandler dispatch Message Error! ### " + callerInfo, throwable);
            }
        }
    }
}
