/*
 * Coordinates multidex loading below API 21. On the first launch of a given app version the main
 * process starts LoadDexThread, which opens a loader activity in another process, and blocks on
 * loadDexLock until that process replies through a Messenger; the version name is then stored in
 * AthenaPrefs so later launches skip the wait. In the loader process an ActivityWatcher runs
 * loadDexInActivity, which installs MultiDex in the background, replies and exits. Each process
 * still calls MultiDex.install itself.
 */
package tv.athena.platform.multidex

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.os.Messenger
import android.os.Process
import android.support.multidex.MultiDex
import android.text.TextUtils
import android.util.Log
import tv.athena.klog.api.KLog
import tv.athena.util.VersionUtils
import tv.athena.util.ProcessorUtils
import tv.athena.util.model.AthenaPrefs
import tv.athena.util.taskexecutor.ExecutorType
import tv.athena.util.taskexecutor.TaskExecutor

object LoadDexHelper {
    private const val TAG: String = "LoadDexHelper"

    /**
     * Intent extra key under which LoadDexThread passes its Messenger to the loader activity.
     */
    val loadDexMessageKey: String = "LOAD_DEX_MESSAGE"
    /**
     * Monitor shared with LoadDexThread: waitForLoadDex waits on it and the thread's handler
     * notifies it.
     */
    private val loadDexLock = java.lang.Object()

    fun loadDexInActivity(activity: Activity) {
        val messenger = activity.intent.getParcelableExtra<Messenger>(loadDexMessageKey)
        TaskExecutor {
            MultiDex.install(activity.applicationContext)
            Log.e(TAG, "MultiDex.install success in process ${Process.myPid()}")
            // An empty message is enough, since the receiving handler reacts to any message.
            messenger.send(Message())
        }.onFailure {
            Log.e(TAG, "MultiDex.install fail in process ${Process.myPid()}")
            // Still wakes the main process, which runs its own install.
            messenger.send(Message())
        }.runOn(ExecutorType.BACKGROUND)
            .onComplete {
                // Runs after either branch, ending the loader process once the main process has
                // been signalled.
                activity.finish()
            System.exit(0)
            }.execute()
    }

    fun install(application: Application,
                context: Context?,
                activityClass: Class<*>,
                processName: String) {
        // API 21 and above return at once without installing anything here.
        if (Build.VERSION.SDK_INT >= 21) {
            return
        }
        if (TextUtils.equals(application.packageName, ProcessorUtils.getProcessName())) {
            val athenaPrefs = AthenaPrefs.getOrCreate()
            // The flag key is the version name, so each new version waits once again; with no
            // prefs available the wait is skipped.
            if (athenaPrefs != null && !athenaPrefs.getBoolean(VersionUtils.getVersionName(context!!), false)) {
                Log.e(TAG, "waitForSyncLoadDex in process ${Process.myPid()}")
                waitForLoadDex(context, activityClass)
            }
            Log.e(TAG, "MultiDex.install in process ${Process.myPid()}")
            MultiDex.install(context)
            return
        }

        // The loader process is found by substring match; with the default LoadDexActivity no
        // watcher is registered here.
        if (isProcessMatch(processName) && activityClass != LoadDexActivity::class.java) {
            application.registerActivityLifecycleCallbacks(ActivityWatcher(activityClass))
        }
        Log.e(TAG, "MultiDex.install in process ${Process.myPid()}")
        MultiDex.install(context)
    }

    private fun waitForLoadDex(context: Context?, activityClass: Class<*>) {
        val loadDexThread = LoadDexThread(context, activityClass, loadDexLock)
        loadDexThread.start()
        synchronized(loadDexLock) {
            try {
                Log.e(TAG, "mLoadDexLock.wait() in process ${Process.myPid()}")
                // Blocks main-process startup until the handler in LoadDexThread calls notify.
                loadDexLock.wait()
            } catch (e: InterruptedException) {
                KLog.logError(TAG, e.toString())
            }
        }
        Log.e(TAG, "mLoadDexLock notify in process ${Process.myPid()}")
        // Quits the helper thread's looper so its run method returns.
        loadDexThread.exit()
    }

    /**
     * Example: ":athena_async_multiDex_load" matches a process named
     * "pkg:athena_async_multiDex_load"; a null process name gives false.
     */
    private fun isProcessMatch(processName: String) = ProcessorUtils.getProcessName()?.contains(processName) ?: false

    class ActivityWatcher internal constructor(private val activityClass: Class<*>) :
        Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
            // Only the configured activity class triggers loading; other activities are ignored.
            if (activity?.javaClass == activityClass) {
                loadDexInActivity(activity)
            }
        }

        override fun onActivityPaused(p0: Activity?) {
        }

        override fun onActivityResumed(p0: Activity?) {
        }

        override fun onActivityStarted(p0: Activity?) {
        }

        override fun onActivityDestroyed(p0: Activity?) {
        }

        override fun onActivitySaveInstanceState(p0: Activity?, p1: Bundle?) {
        }

        override fun onActivityStopped(p0: Activity?) {
        }
    }

}
