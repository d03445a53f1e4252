/*
 * getList calls getListOrDefault with a null default. getListOrDefault returns the given default
 * when its source text is empty. Otherwise it parses that text with Gson into the type carried by
 * typeToken and logs how long parsing took. On a JsonSyntaxException it logs the key and returns
 * the default.
 */
package com.duowan.basesdk.config

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.yy.mobile.util.log.LogFacade

object AppConfig2 {

    fun <T> getList(key: String, typeToken: TypeToken<List<T>>): List<T?>? {
        return getListOrDefault(key, typeToken, null)
    }

    fun <T> getListOrDefault(key: String, typeToken: TypeToken<List<T>>, list: List<T?>?): List<T?>? {
        return if (TextUtils.isEmpty("")) {
            list

        } else try {
            val start = System.currentTimeMillis()
            val json = Gson().fromJson<List<T?>>("" as? String, typeToken.getType())
            LogFacade.info("SpendTime", "Gson FromJSON Spend: " + (System.currentTimeMillis() - start))
            json

        } catch (ex: JsonSyntaxException) {
            LogFacade.warn("AppConfig", "Json Syntax Eception: ".plus(key), ex.message)

            list
        }

    }

}
