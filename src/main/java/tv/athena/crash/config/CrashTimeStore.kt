/*
 * Persists crash timestamps as one comma-separated string in the "CrashPref" shared preferences.
 * Save and load are inverses, so [100, 250] is stored as "100,250" and read back as the same list.
 */
package tv.athena.crash.config

import android.content.Context
import android.content.SharedPreferences
import tv.athena.util.RuntimeInfo

object CrashTimeStore {

    fun loadCrashTimes(): MutableList<Long> {
        val crashTime = getPrefs().getString("crash_time_info", "")
        if (!crashTime.isNullOrEmpty()) {
            // Trailing empty pieces are dropped. Any non-numeric piece makes toLong throw
            // NumberFormatException.
            return crashTime!!.split(",").dropLastWhile { it.isEmpty() }.map { it.toLong() }.toMutableList()
        }
        return mutableListOf()
    }

    private var prefs: SharedPreferences? = null

    /**
     * Prefs are opened lazily. While the app context is null they stay null, and the !! check
     * throws.
     */
    private fun getPrefs(): SharedPreferences {
        if (prefs == null) {
            val context = RuntimeInfo.sAppContext
            prefs = context?.getSharedPreferences("CrashPref", Context.MODE_PRIVATE)
        }
        return prefs!!
    }

    fun saveCrashTimes(crashTimes: List<Long>) {
        val builder = StringBuilder()
        // A comma goes before every element except the first. An empty list saves "", which
        // loadCrashTimes reads back as an empty list.
        crashTimes.map {
            if (builder.isNotEmpty()) {
                builder.append(",")
            }
            builder.append(it)
        }
        getPrefs().edit().putString("crash_time_info", builder.toString()).apply()
    }

}
