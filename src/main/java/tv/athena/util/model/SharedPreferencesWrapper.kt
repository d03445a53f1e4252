/*
 * Writes use apply, so a read right after a put sees the value while the disk write finishes in
 * the background.
 */
package tv.athena.util.model

import android.content.SharedPreferences

/** Reads and writes values of one SharedPreferences file. */
open class SharedPreferencesWrapper(private val preferences: SharedPreferences) {
    fun getBoolean(key: String, defValue: Boolean): Boolean = preferences.getBoolean(key, defValue)

    fun putBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }
}
