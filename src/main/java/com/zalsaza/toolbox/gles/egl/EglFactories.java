/*
 * Chooses the EGL backend: Egl14Factory on API 17 and later unless egl14Disabled is true,
 * otherwise Egl10Factory.
 */
package com.zalsaza.toolbox.gles.egl;

import android.os.Build;

public class EglFactories {

    private static boolean egl14Disabled = false;

    public static EglFactory create() {
        return isEgl14Supported()?new Egl14Factory():new Egl10Factory();
    }

    public static boolean isEgl14Supported() {
        return !egl14Disabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;//17+ 才支持
    }
}
