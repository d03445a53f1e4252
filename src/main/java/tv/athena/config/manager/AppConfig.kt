/*
 * prefs asks RuntimeInfo's application context for the file on every access, so RuntimeInfo must
 * be set up before any call. Values are strings, parsed when read.
 */
package tv.athena.config.manager

import android.content.Context
import android.content.SharedPreferences
import tv.athena.config.manager.observer.Reporter
import tv.athena.util.RuntimeInfo

/** The app's config values, kept as strings in the "athena_config" preferences. */
object AppConfig {
    private val listeners = ArrayList<SharedPreferences.OnSharedPreferenceChangeListener>()

    private val prefs: SharedPreferences
        get() = RuntimeInfo.sAppContext.getSharedPreferences("athena_config", Context.MODE_PRIVATE)

    /** The business code of this app's config: its package name. */
    fun getBssCode(): String = RuntimeInfo.packageName

    /**
     * A stored "3600" gives 3600; a missing key or text like "1h" gives defValue, not an
     * exception.
     */
    fun getLong(key: String, defValue: Long): Long = prefs.getString(key, null)?.toLongOrNull() ?: defValue

    /** reporter gets the new value each time key changes. */
    fun registerKeyChangedListener(key: String, reporter: Reporter) {
        // Each call adds another listener, so one key registered twice reports every change twice;
        // a removed key reports "".
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { p, changed ->
            if (changed == key) reporter.report(p.getString(key, null) ?: "")
        }
        // the preferences hold listeners weakly
        listeners.add(listener)
        prefs.registerOnSharedPreferenceChangeListener(listener)
    }
}
