/*
 * Shows prayer reminders as overlay windows through WindowManager. The outside layout fills the
 * screen and is shown over the lock screen; the inside layout is full width with wrap-content
 * height and shows a prayer stage. Each show method posts to the main thread, creates its layout
 * once, adds it only while it is unattached, and then updates its content. The layouts call back
 * through LockCallback to remove themselves. Showing the outside layout disables the keyguard
 * first, and onUnlocked re-enables it before removing that window.
 */
package com.dalvitix.muslim.biz.lock

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.util.Log
import android.view.IWindowManager
import android.view.ViewGroup
import android.view.WindowManager
import com.android.internal.policy.IKeyguardDismissCallback
import com.dalvitix.muslim.base.entity.PrayerTimeItem
import com.dalvitix.muslim.biz.LaunchActivity
import com.dalvitix.muslim.biz.lock.widget.PrayRemindInsideLayout
import com.dalvitix.muslim.biz.lock.widget.PrayRemindOutsideLayout
import com.yy.commonutil.d.ThreadUtil

class LockScreenManager(private val mContext: Context) : LockCallback {

    private val windowManager: WindowManager = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private val keyguardManager: KeyguardManager
    private val keyguardLock: KeyguardManager.KeyguardLock

    /**
     * Obtained by reflection on API 18 to 27 only. It stays null on other levels or if reflection
     * throws, and disableKeyguardAndDismiss then only disables the keyguard.
     */
    private var windowManagerService: IWindowManager? = null

    init {
        keyguardManager = mContext.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        keyguardLock = keyguardManager.newKeyguardLock("KeyguardLock")
        if (android.os.Build.VERSION.SDK_INT in 18..27) {
            try {
                val windowManagerGlobalClass = Class.forName("android.view.WindowManagerGlobal")
                val getWindowManagerServiceMethod = windowManagerGlobalClass.getMethod("getWindowManagerService")
                // The method is invoked as a static method, so the class object passed as the
                // receiver is not used.
                windowManagerService = getWindowManagerServiceMethod.invoke(windowManagerGlobalClass) as IWindowManager
            } catch (t: Throwable) {
                t.printStackTrace()
            }

        }
    }

    /**
     * Created on first use and then reused; a null parent means the layout is not currently
     * attached to a window.
     */
    private var outsideLayout: PrayRemindOutsideLayout? = null
    private var insideLayout: PrayRemindInsideLayout? = null


    fun showPrayerRemind(prayerItem: PrayerTimeItem) {

        // Posting lets callers on any thread use this method, while the window work runs on the
        // main thread.
        ThreadUtil.postToMain(Runnable {
            try {
                disableKeyguardAndDismiss()
                //显示画面
                if (outsideLayout == null) {
                    outsideLayout = PrayRemindOutsideLayout(mContext)
                    outsideLayout?.mCallback = this@LockScreenManager
                }
                // The parent check prevents adding the same view twice. A repeat call while the
                // window is showing only updates the prayer item, and the auto-dismiss is
                // scheduled only on the first add.
                if (outsideLayout?.parent == null) {
                    outsideLayout?.scheduleAutoDismiss()
                    windowManager.addView(outsideLayout, outsideParams)
                }
                outsideLayout?.setCurrPrayerItem(prayerItem)
            } catch (e: Exception) {
                e.printStackTrace()
                // If the window never attached, the keyguard disabled above is enabled again.
                if (outsideLayout?.parent == null) {
                    restoreKeyguard()
                }
            }

        })

    }

    fun showPrayStage(prayStage: Int) {
        ThreadUtil.postToMain(Runnable {
            try {
                if (insideLayout == null) {
                    insideLayout = PrayRemindInsideLayout(mContext)
                    insideLayout?.mCallback = this@LockScreenManager
                }
                if (insideLayout?.parent == null) {
                    windowManager.addView(insideLayout, insideParams)
                    insideLayout?.scheduleAutoDismiss()
                }
                insideLayout?.setCurrPrayStage(prayStage)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        })

    }

    /**
     * The keyguard is restored even when the outside window is not attached; dismiss runs on the
     * layout before its view is removed.
     */
    override fun onUnlocked() {
        try {
            restoreKeyguard()
            if (outsideLayout?.parent != null) {
                outsideLayout?.dismiss()
                windowManager.removeView(outsideLayout)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onInsideDismissed() {
        try {
            if (insideLayout?.parent != null) {
                windowManager.removeView(insideLayout)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onWatchPrayClicked() {
        onUnlocked()
        val intent = Intent()
        intent.setClass(mContext, LaunchActivity::class.java)
        // FLAG_ACTIVITY_NEW_TASK is needed when an activity is started from a non-Activity
        // context.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra("actionUrl", "msl://navigation/main/main?tab=prayer")
        mContext.startActivity(intent)
    }


    //禁用系统锁屏
    private fun disableKeyguardAndDismiss() {
        keyguardLock.disableKeyguard()
        // Given the 18 to 27 range, the branch below with SDK_INT > 25 covers only API 26 and 27.
        if (android.os.Build.VERSION.SDK_INT in 18..27 && windowManagerService != null) {
            try {
                // API 26 and 27 call dismissKeyguard by reflection with a callback. API 18 to 25
                // call dismissKeyguard() without one.
                if (android.os.Build.VERSION.SDK_INT > 25) {
                    //解锁，Android O及以后,
                    val dismissKeyguardMethod = IWindowManager::class.java.getMethod("dismissKeyguard", IKeyguardDismissCallback::class.java)

                    dismissKeyguardMethod.isAccessible = true
                    dismissKeyguardMethod.invoke(windowManagerService, dismissCallback)
                } else {
                    windowManagerService?.dismissKeyguard()
                }

                // These are read after the dismiss call and written only to the log.
                val inKeyguardRestrictedInputMode = windowManagerService?.inKeyguardRestrictedInputMode()
                val isKeyguardLocked = windowManagerService?.isKeyguardLocked
                val isKeyguardSecure = windowManagerService?.isKeyguardSecure
                Log.e("LockScreenManager", "mIWindowManager.dismissKeyguard():inKeyguardRestrictedInputMode=" + inKeyguardRestrictedInputMode +
                        " |isKeyguardLocked=" + isKeyguardLocked +
                        " |isKeyguardSecure=" + isKeyguardSecure
                )
            } catch (e: Throwable) {
                e.printStackTrace()
            }

        }
    }

    //重新恢复系统锁屏
    private fun restoreKeyguard() {
        // Re-enables the keyguard through the same KeyguardLock that disableKeyguardAndDismiss
        // disabled.
        keyguardLock.reenableKeyguard()
    }

    /**
     * Both param sets are built once when the manager is constructed and reused for every addView.
     */
    private val outsideParams = WindowParams.Factory.createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    private val insideParams = WindowParams.Factory.createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    /**
     * Every callback method is empty, and asBinder returns null.
     */
    class DismissCallback : IKeyguardDismissCallback {
        override fun onDismissError() {

        }

        override fun onDismissSucceeded() {
        }

        override fun onDismissCancelled() {
        }

        override fun asBinder(): IBinder? {
            return null
        }
    }

    private val dismissCallback = DismissCallback()
}
