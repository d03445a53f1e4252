/*
 * Rescales Android display metrics so the screen width spans 360 dp, for the whole app or for one
 * activity. applyAppScale also keeps a copy of its result for pixel conversions elsewhere. That
 * copy stays null until applyAppScale runs. applyActivityScale changes only that activity's
 * resources and leaves the copy untouched.
 */
package com.dalvitix.muslim.base.thread;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;

public class ScreenScaler {
    private static DisplayMetrics displayMetrics;

    // Scales the density so that the screen width equals 360 dp.
    public static void applyActivityScale(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Example: a 1080-pixel-wide screen gives density 3.0 and densityDpi 480. Setting
        // scaledDensity to the same value makes sp equal dp, so the user's font-size setting no
        // longer enlarges text.
        float  density = metrics.widthPixels / 360f;
        metrics.density =
                density ;
        metrics.scaledDensity =
                density ;
        metrics.densityDpi = (int) (160f *density);
    }

    public static void applyAppScale(Application application) {
        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        float   density = metrics.widthPixels / 360f;
        metrics.density =density;
        metrics.scaledDensity =density;
        metrics.densityDpi = (int) (160f * density);
        // A separate object holds the copied values, so later changes to the application's metrics
        // do not alter what getDisplayMetrics returns.
        displayMetrics = new DisplayMetrics();
        displayMetrics.densityDpi = metrics.densityDpi;
        displayMetrics.density = metrics.density;
        displayMetrics.scaledDensity = metrics.scaledDensity;
        displayMetrics.heightPixels = metrics.heightPixels;
        displayMetrics.widthPixels = metrics.widthPixels;
        displayMetrics.xdpi = metrics.xdpi;
        displayMetrics.ydpi = metrics.ydpi;
    }

    public static DisplayMetrics getDisplayMetrics(){
        return displayMetrics;
    }
}
