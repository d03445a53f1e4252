/*
 * Keeps one process-wide Context set through setAppContext; getAppContext throws
 * IllegalAccessError until a non-null Context has been stored.
 */
package com.video.yplayer.appcontext;

import android.content.Context;

public class AppContextHolder {

    private static Context appContext;

    public static void setAppContext(Context context){
        appContext = context;
    }

    public static Context getAppContext(){
        if (appContext == null)
            throw new IllegalAccessError("video application context is null !");
        return appContext;
    }
}
