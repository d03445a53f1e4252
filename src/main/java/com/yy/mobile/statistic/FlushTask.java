/*
 * Repeating job: it flushes the statistics registered under uid, using a fresh elapsed-time Long
 * as the batch owner, then reschedules itself with the same uid.
 */
package com.yy.mobile.statistic;

import android.os.SystemClock;

class FlushTask implements Runnable {

    long uid;
    StatManager manager;

    @Override
    public void run() {
        Long owner = SystemClock.elapsedRealtime();
        manager.flushData(owner, uid);
        manager.scheduler.schedule(this, uid);
    }

}
