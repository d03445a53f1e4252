/*
 * Shows messages through one shared, lazily built Toast with a custom layout centered on screen.
 * The first show call takes the application context, falling back to BasicConfig when none was
 * set, wraps a new Toast with SafeToast and inflates the layout. Later calls only reset the text,
 * gravity and duration, so a new message replaces the text of the one already on screen. Only
 * showResourceFor throttles repeated shows.
 */
package com.duowan.baseui.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.baseui.R;
import com.yy.mobile.config.BasicConfig;

public class ToastHelper {

    private static Context appContext;

    /**
     * Built once and never cleared, so the context in use at the first show stays bound to it even
     * if setAppContext is called later.
     */
    private static Toast toast;
    /**
     * Wall-clock time of the last show made by showResourceFor; the text-based methods neither
     * read nor update it.
     */
    private static long lastShownAt;

    public static void setAppContext(Context appContext) {
        ToastHelper.appContext = appContext;
    }

    public static void showResource(int id) {
        showResourceFor(id, Toast.LENGTH_LONG);
    }

    public static void showResourceFor(int id, int duration) {
        if (toast == null) {
            if(appContext == null) {
                setAppContext(BasicConfig.getInstance().getAppContext());
            }
            toast = SafeToast.installSafeHandler(new Toast(appContext));
            View layout = LayoutInflater.from(appContext).inflate(R.layout.toast_no_image, null);
            toast.setView(layout);
        }
        TextView textView = (TextView) toast.getView().findViewById(R.id.tv_content);
        textView.setText(id);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);

        long currentTime = System.currentTimeMillis();
        // The text is updated before this check, so a throttled call still changes what an open
        // toast displays. For example, with LENGTH_LONG a call 3000 ms after the last show sets
        // the text but skips show, because 3000 is not greater than 3500.
        long durationTime = (duration == Toast.LENGTH_LONG) ? 3500 : 2500;
        if(currentTime - lastShownAt > durationTime) {
            toast.show();
            lastShownAt = currentTime;
        }
    }

    public static void showText(String text) {
         if (toast == null) {
            if(appContext == null) {
                setAppContext(BasicConfig.getInstance().getAppContext());
            }
            toast = SafeToast.installSafeHandler(new Toast(appContext));
            View layout = LayoutInflater.from(appContext).inflate(R.layout.toast_no_image, null);
            toast.setView(layout);
        }
        TextView textView = (TextView) toast.getView().findViewById(R.id.tv_content);
        textView.setText(text);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // This method always uses the short duration and shows without the throttle check.
        toast.setDuration(Toast.LENGTH_SHORT);

            toast.show();
    }

    public static void showTextFor(String text, int duration) {
        if (toast == null) {
            if(appContext == null) {
                setAppContext(BasicConfig.getInstance().getAppContext());
            }
            toast = SafeToast.installSafeHandler(new Toast(appContext));
            View layout = LayoutInflater.from(appContext).inflate(R.layout.toast_no_image, null);
            toast.setView(layout);
        }
        TextView textView = (TextView) toast.getView().findViewById(R.id.tv_content);
        textView.setText(text);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        toast.show();
    }

}
