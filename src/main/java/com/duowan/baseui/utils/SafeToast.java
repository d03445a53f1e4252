/*
 * Wraps the internal handler of a Toast, on API level 25 only, so that exceptions thrown while
 * that handler dispatches messages are logged instead of propagating. installSafeHandler uses
 * reflection to find the mTN field of Toast and the mHandler field of the object it holds, and
 * caches both Field objects in statics. It then swaps that handler for a SafeHandler that
 * delegates to it. Any reflection failure is logged, and the toast is returned as it was.
 */
package com.duowan.baseui.utils;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.log.LogFacade;

import java.lang.reflect.Field;
import java.util.Locale;

/**
 * 解决Toast和Handler冲突引起Bug
 *
 */
public class SafeToast {

    /**
     * Cached after the first successful lookup and reused for every later toast; both fields stay
     * null until initReflection gets that far.
     */
    private static Field toastTnField = null;
    private static Field handlerField = null;

    /**
     * 安装Toast的SafeHandler, 注意: 必须在 {@link Toast#show()} 之前调用此方法生效
     * @return 如果不存在bug的可能, 则直接返回原始 Toast
     */
    public static Toast installSafeHandler(Toast toast) {
        if (!isAffectedSdk()) {
            // 不存在bug的可能, 不hack
            return toast;
        }

        try {
            initReflection(toast);
            replaceHandler(toast);

        } catch (Throwable e) {
            LogFacade.info("SafeToast", "replace SafeHandler Error! \n %s ", Log.getStackTraceString(e));
        }

        return toast;
    }

    private static boolean isAffectedSdk() {
        return Build.VERSION.SDK_INT == 25;
    }

    private static void initReflection(Toast toast) throws Exception {
        if (toastTnField == null) {
            toastTnField = Toast.class.getDeclaredField("mTN");
            toastTnField.setAccessible(true);
        }

        // The handler field is resolved from the runtime class of the mTN object, so this step
        // needs a toast instance and not only the Toast class.
        if (toastTnField != null && handlerField == null) {
            Object toastTn = toastTnField.get(toast);
            handlerField = toastTn.getClass().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
        }
    }

    private static void replaceHandler(Toast toast) throws Exception {
        if (handlerField != null && toastTnField != null) {
            Object toastTn = toastTnField.get(toast);
            // Each call wraps whatever handler is currently stored, so installing twice on the
            // same toast nests one SafeHandler inside another.
            SafeHandler safeHandler = new SafeHandler((Handler) handlerField.get(toastTn));
            handlerField.set(toastTn, safeHandler);
            LogFacade.info("SafeToast", "replace SafeHandler Success");
        } else {
            LogFacade.info("SafeToast", "replace SafeHandler Failed!");
        }
    }

    private static class SafeHandler extends Handler {

        private Handler delegate = null;
        private String  callSite = "";

        SafeHandler(Handler delegate) {
            this.delegate = delegate;

            // The frame at depth 6 is recorded as the call site for error logs. The depth is
            // counted through this constructor, replaceHandler and installSafeHandler, so adding
            // or removing a call level changes which frame is logged. A shorter stack leaves
            // callSite empty.
            StackTraceElement[] stackTraces = Thread.currentThread().getStackTrace();
            if (stackTraces.length > 6) {
                StackTraceElement site = stackTraces[6];
                this.callSite = String.format(Locale.US, "%s:%s(%s:%d)", site.getClassName(), site.getMethodName(), site.getFileName(), site.getLineNumber());
            }
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                delegate.dispatchMessage(msg);

            } catch (Throwable e) {
                LogFacade.error("SafeToast", "SafeToastHandler dispatch Message Error! ### %s \n %s", callSite, Log.getStackTraceString(e));

                // Debuggable builds rethrow so the failure still surfaces; other builds swallow it
                // after logging.
                if (BasicConfig.getInstance().isDebuggable()) {
                    throw e;
                }
            }
        }
    }
}
