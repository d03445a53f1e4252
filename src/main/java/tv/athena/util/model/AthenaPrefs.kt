/*
 * Provides one process-wide preferences object backed by the private "CommonPref"
 * SharedPreferences file. getOrCreate builds it lazily from the application context on the first
 * call and returns the same instance afterward.
 */
package tv.athena.util.model

import android.content.Context
import android.content.SharedPreferences

import tv.athena.util.RuntimeInfo

/** 将SharedPreferences封装为AthenaPrefs单例 */
class AthenaPrefs private constructor(preferences: SharedPreferences) : SharedPreferencesWrapper(preferences) {
    companion object {

        /**
         * Volatile so that a thread which skips the lock still sees the fully built instance.
         */
        @Volatile
        private var instance: AthenaPrefs? = null
            set(value) {
                field = value
            }
            get() {
                return field
            }

        /**
         * 双重校验创建单例
         */
        @JvmStatic
        fun getOrCreate(): AthenaPrefs? {
            if (instance == null) {
                synchronized(AthenaPrefs::class.java) {
                    // Checked again inside the lock because another thread may have created the
                    // instance while this one waited.
                    if (instance == null) {
                        // RuntimeInfo.sAppContext must already be set by the first call, because
                        // the file is opened from it.
                        val context = RuntimeInfo.sAppContext
                        val preferences = context.getSharedPreferences("CommonPref", Context.MODE_PRIVATE)
                        instance = AthenaPrefs(preferences)
                    }
                }
            }
            return instance
        }
    }
}
