/*
 * Timer task that reports the time remaining to its CountdownTimer on each run. It counts the
 * remaining time from scheduledExecutionTime, cancels itself once the time is used up, and then
 * fires onFinished.
 */
package com.duowan.basesdk.util;

import java.util.TimerTask;

class TickTask extends TimerTask{     
	long duration;
	CountdownTimer timer;

    @Override
    public void run() {

        long millisUntilFinished = duration;
        if (timer.startTime >= 0 && !timer.paused) {
            // With a duration of 10000, a start of 1000 and a scheduled time of 4000, this gives
            // 7000; once the result reaches 0 or less, the task cancels itself and resets
            // startTime.
            millisUntilFinished = duration - (scheduledExecutionTime() - timer.startTime);
            if (millisUntilFinished <= 0) {
                this.cancel();
                timer.startTime = -1;
                timer.onFinished();
                return;
            }
        } else {
            // Reached on the first run after a reset or a pause: this run becomes the new start
            // point and reports the full duration.
            timer.startTime = scheduledExecutionTime();
            millisUntilFinished = duration;
            timer.paused = false;
        }

        timer.onTick(millisUntilFinished);
    }
}
