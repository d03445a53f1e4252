/*
 * Schedules one prayer-time alarm through WorkManager and handles it when it fires. setAlarm packs
 * the prayer item's fields and a city string into the work input, cancels any pending work tagged
 * "Alarm", and enqueues a single delayed PrayerTimeWorker. When the worker runs, it reads back the
 * same keys. If it is close enough to the scheduled time, it shows a lock-screen view and a
 * notification. It then asks PrayerRepository to schedule the next alarm, so each run chains to
 * the next.
 */
package com.dalvitix.muslim.biz.prayer.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.dralavo.arch.ModuleManager;
import com.dalvitix.muslim.MuslimApplication;
import com.dalvitix.muslim.base.entity.PrayerTimeItem;
import com.dalvitix.muslim.base.source.PrayerRepository;
import com.dalvitix.muslim.biz.lock.LockScreenManager;
import com.dalvitix.muslim.util.PlayerNotificationHelper;
import com.dalvitix.muslim.util.floatwindow.FloatWindowPermissionManager;

import java.util.concurrent.TimeUnit;

public class AlarmUtils {
    public static void setAlarm(PrayerTimeItem item, String adhanAddress) {
        Log.e("Alarm", "setAlarm");
        // Delay is measured from now, so a time at or before now is dropped; e.g. item.time 30,000
        // ms ahead gives delay 30000, while a time 1 ms in the past gives -1 and returns.
        long delay = item.time - System.currentTimeMillis();
        if (delay <= 0) {
            Log.e("Alarm", "invalid time " + item.time + " " + delay);
            return;
        }
        // These keys and types must match the reads in doWork, or the worker gets the -1 defaults
        // instead.
        Data inputData = new Data.Builder()
                .putInt("type", item.type)
                .putInt("name", item.name)
                .putInt("soundType", item.soundType)
                .putLong("time", item.time)
                .putString("city", adhanAddress)
                .build();
        OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(PrayerTimeWorker.class)
                .addTag("Alarm")
                .setInputData(inputData)
                .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                .build();
        // Cancelling by tag before enqueueing makes each call replace any pending work tagged
        // "Alarm", instead of adding a second alarm.
        WorkManager.getInstance().cancelAllWorkByTag("Alarm");
        WorkManager.getInstance().enqueue(work);
    }

    public static class PrayerTimeWorker extends Worker {
        private LockScreenManager screenLock;

        public PrayerTimeWorker(@NonNull Context context, @NonNull WorkerParameters params) {
            super(context, params);
        }

        @Override
        public ListenableWorker.Result doWork() {
            Log.e("Alarm", "doWork");
            Data inputData = getInputData();
            PrayerTimeItem item = new PrayerTimeItem();
            // Any key that is absent reads as -1; a time of -1 fails the window check below, so
            // nothing is shown.
            item.type = inputData.getInt("type", -1);
            item.name = inputData.getInt("name", -1);
            item.soundType = inputData.getInt("soundType", -1);
            item.time = inputData.getLong("time", -1);
            String adhanAddress = inputData.getString("city");
            // Check the time range
            if (Math.abs(item.time - System.currentTimeMillis()) <= 300_000) {
                // The window is 300_000 ms, or 5 minutes either side of the scheduled time. A late
                // run shows nothing but still schedules the next alarm below.
                if (FloatWindowPermissionManager.getInstance().canShowFloatWindow(getApplicationContext())) {
                    if (screenLock == null) {
                        screenLock = new LockScreenManager(getApplicationContext());
                    }
                    // In the background the whole item goes to showPrayerRemind; in the foreground
                    // only the prayer name goes to showPrayStage.
                    if (MuslimApplication.getInstance().isInBackground()) {
                        screenLock.showPrayerRemind(item);
                    } else {
                        screenLock.showPrayStage(item.name);
                    }
                }
                PlayerNotificationHelper.getInstance().showPrayerTimeNotification(getApplicationContext(),
                        item, adhanAddress);
            }
            // This runs whether or not the window matched, and the result is always success, so
            // WorkManager never retries this run.
            ModuleManager.get(PrayerRepository.class).scheduleAlarm();
            return ListenableWorker.Result.success();
        }
    }
}
