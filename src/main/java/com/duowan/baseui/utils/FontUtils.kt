/*
 * Loads typefaces from the app's assets by path and caches each one that loads, so later calls
 * with the same path return the same Typeface.
 */
package com.duowan.baseui.utils

import android.content.Context
import android.graphics.Typeface
import android.util.Log
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.util.log.LogFacade

public object FontUtils {
    private val typefaceCache: HashMap<String, Typeface> = HashMap()

    public fun loadTypeface(path: String): Typeface? {
        var ret: Typeface? = typefaceCache.get(path)
        if (ret != null) {
            return ret
        }
        try {
            var applicationContext: Context = BasicConfig.getInstance().appContext
            ret = Typeface.createFromAsset(applicationContext.assets, path)
            typefaceCache.put(path, ret)
        } catch (ex: Exception) {
            LogFacade.warn("FontUtils", "Create Typeface From Asset Failed! Exception: %s", Log.getStackTraceString(ex))
            ret = null
        }
        return ret
    }


}
