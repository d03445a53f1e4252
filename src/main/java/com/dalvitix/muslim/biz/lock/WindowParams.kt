/*
 * Builds WindowManager.LayoutParams for the overlay windows. It picks the window type and flags by
 * API level and by ROM checks from RomUtils, and the result is translucent and placed at the top
 * of the screen.
 */
package com.dalvitix.muslim.biz.lock

import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.WindowManager
import com.yy.commonutil.c.RomUtils

class WindowParams {

    companion object Factory {
        fun createLayoutParams(width: Int, height: Int): WindowManager.LayoutParams {
            // Branches are checked in order. For example, API 25 gives TYPE_PHONE; API 24 gives
            // TYPE_PHONE on MIUI and TYPE_TOAST otherwise; API 23 gives TYPE_TOAST.
            var type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N
                    || (RomUtils.isOppo() && RomUtils.isColorOs() && Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < 23)
                    || (RomUtils.isVivo() && Build.VERSION.SDK_INT < 21)
                    || (RomUtils.isMiui() && Build.VERSION.SDK_INT == Build.VERSION_CODES.N)) {
                WindowManager.LayoutParams.TYPE_PHONE
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WindowManager.LayoutParams.TYPE_TOAST
            } else {
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR
            }

            // API 14 to 22 get only FLAG_LAYOUT_IN_SCREEN. Every other level gets fullscreen,
            // no-limits and not-focusable.
            var flags = if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 23) {//ICE_CREAM_SANDWICH
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
            } else {
                WindowManager.LayoutParams.FLAG_FULLSCREEN or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            }
            // From KitKat, the window shows over the lock screen, dismisses the keyguard, and
            // makes the status and navigation bars translucent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//KITKAT
                flags = flags or
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION or //设置导航栏透明
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or   //在锁屏界面上显示
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS  //设置状态栏透明
            }
            // API 22 and below also request hardware acceleration.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {//LOLLIPOP_MR1
                flags = flags or WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
            }
            //FLAG_NOT_FOCUSABLE //不可获取焦点
            //FLAG_HARDWARE_ACCELERATED 开启硬件加速
            val layoutParams = WindowManager.LayoutParams(width, height, type, flags, PixelFormat.TRANSLUCENT)
            layoutParams.gravity = Gravity.TOP
            return layoutParams
        }
    }
}
