/*
 * Converts dp and sp to pixels using the scaled metrics stored by ScreenScaler. Loads two asset
 * fonts once each and keeps them in static fields for the rest of the process.
 */
package com.dalvitix.muslim.base.thread;

import android.content.Context;
import android.graphics.Typeface;

public class ResourceHelper {
    private static Typeface uthmaniTypeface;
    private static Typeface regularTypeface;

    public static int dpToPx(float  dp){
        // ScreenScaler.getDisplayMetrics is null until applyAppScale has run, so an earlier call
        // throws NullPointerException. Adding 0.5 before truncating rounds non-negative results to
        // the nearest pixel: 10.2 dp at density 3.0 gives 30.6 + 0.5 = 31.1, which becomes 31.
        return (int) (dp * ScreenScaler.getDisplayMetrics().density+0.5f);
    }

    public static int spToPx(float  sp){
        return (int) (sp * ScreenScaler.getDisplayMetrics().scaledDensity+0.5f);
    }

    public static Typeface getUthmaniTypeface(Context context){
        // The first call creates the typeface from assets; later calls return the cached one and
        // ignore the context passed.
        if (uthmaniTypeface==null){
            uthmaniTypeface=Typeface.createFromAsset(context.getAssets(),"fonts/uthmani.otf");
        }

        return uthmaniTypeface;
    }

    public static Typeface getRegularTypeface(Context context){
        if (regularTypeface==null){
            regularTypeface=Typeface.createFromAsset(context.getAssets(),"fonts/regular.ttf");
        }

        return regularTypeface;
    }
}
