/*
 * Helper thread for the main process's multidex wait: it runs its own Looper, hands a Messenger
 * for that looper to the loader activity through an Intent, and on any reply wakes the thread
 * blocked on loadDexLock and marks the current version as loaded. LoadDexHelper stops it with exit
 * once woken.
 */
package tv.athena.platform.multidex

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.Process
import android.util.Log
import tv.athena.util.VersionUtils
import tv.athena.util.model.AthenaPrefs

internal class LoadDexThread(
    private val context: Context?,
    private val activityClass: Class<*>,
    private val loadDexLock: java.lang.Object
) : Thread() {
    private lateinit var mLooper: Looper
    private lateinit var mHandler: Handler

    override fun run() {
        Looper.prepare()
        mLooper = Looper.myLooper()!!
        mHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                synchronized(loadDexLock) {
                    // Notifying and writing the flag both happen under the lock, so the waiting
                    // thread resumes only after this block releases it.
                    loadDexLock.notify()
                    val athenaPrefs = AthenaPrefs.getOrCreate()
                    athenaPrefs?.putBoolean(VersionUtils.getVersionName(context!!), true);
                }
            }
        }
        // 获取一个Messenger
        val messenger = Messenger(mHandler)

        val intent = Intent()
        intent.component = ComponentName(context?.packageName, activityClass.name)
        // Needed because the activity is started from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra(LoadDexHelper.loadDexMessageKey, messenger)

        Log.e("LoadDexThread","----------LoadDexThread start in process ${Process.myPid()}----------")
        context?.startActivity(intent)

        // Processes replies here until exit quits the looper.
        Looper.loop()
    }

    fun exit() {
        mLooper.quit()
    }
}
