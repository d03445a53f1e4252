/*
 * Activity lifecycle hooks that drive big-picture recycling. When an activity stops, a task tagged
 * with it is added to BigPicRecycler.pendingTasks and posted to run after 5 seconds; the task
 * recycles large images in that activity's view tree. Resuming the activity cancels any such
 * pending task and then restores images. Destroying the activity only cancels the task.
 */
package com.yy.mobile.imageloader;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.yy.mobile.util.taskexecutor.TaskExecutor;

final class BigPicRecycler$1 implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Only the first task tagged with this activity is removed.
        for (TaskExecutor.TagRunnable pendingTask : BigPicRecycler.pendingTasks) {
            if (pendingTask.getTag() == activity) {
                TaskExecutor.cancelIdle(pendingTask);
                // The break right after the removal is required, because continuing the for-each
                // loop over the modified ArrayList would throw ConcurrentModificationException.
                BigPicRecycler.pendingTasks.remove(pendingTask);
                break;
            }
        }

        // Runs even when no task was pending, because the recycling may already have happened.
        BigPicRecycler.recoverBigPic(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        TaskExecutor.TagRunnable tagRunnable = new TaskExecutor.TagRunnable() {
            @Override
            public void run() {
                // A missing or non-Activity tag skips the recycling, but the task still removes
                // itself from the pending list.
                if (getTag() instanceof Activity) {
                    BigPicRecycler.recycleBigPic((Activity) getTag());
                }
                BigPicRecycler.pendingTasks.remove(this);
            }
        };

        tagRunnable.setTag(activity);
        BigPicRecycler.pendingTasks.add(tagRunnable);
        TaskExecutor.postDelayed2(tagRunnable, 5000l);

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (TaskExecutor.TagRunnable pendingTask : BigPicRecycler.pendingTasks) {
            if (pendingTask.getTag() == activity) {
                TaskExecutor.cancelIdle(pendingTask);
                BigPicRecycler.pendingTasks.remove(pendingTask);
                break;
            }
        }
    }
}
