/*
 * Handles the prayer alarm broadcasts. A boot or a time zone change reschedules the alarm through
 * PrayerRepository, the cancel action stops the sound player, and the reminder action itself only
 * takes the wake lock.
 */
package com.dalvitix.muslim.biz.prayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.dralavo.arch.ModuleManager;
import com.dalvitix.muslim.base.source.PrayerRepository;
import com.dalvitix.muslim.player.SoundPlayer;

public class PrayerTimeReceiver extends BroadcastReceiver {

    /**
     * 定时器
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.dalvitix.muslim:prayersTime");
        // 获得短暂的cpu运行权限,五秒后失效
        wakeLock.acquire(5000);
        switch (intent.getAction()) {
            case Intent.ACTION_TIMEZONE_CHANGED:
            // A time zone change and a boot both schedule the next prayer alarm again.
            case Intent.ACTION_BOOT_COMPLETED:
                // 时区变化, 手机重启
                ModuleManager.get(PrayerRepository.class).scheduleAlarm();
                break;
            case "com.dalvitix.muslim:prayersTime": // 提醒时间到了
                break;
            case "com.dalvitix.muslim:prayersTime:cancel":
                // Static call, so it stops SoundPlayer without touching any state in this
                // receiver.
                SoundPlayer.stop();
                break;
        }
    }
}
