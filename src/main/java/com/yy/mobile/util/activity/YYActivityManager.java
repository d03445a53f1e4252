/*
 * Single-instance enum that tracks one current Activity through lifecycle callbacks registered on
 * the Application. Creation and resumption make an activity current, destruction clears it only
 * while it is still the current one, and pausing only logs. init must run before the value changes
 * at all, and each call registers another set of callbacks; the field itself has no
 * synchronization.
 */
package com.yy.mobile.util.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.yy.mobile.util.log.LogFacade;

public enum YYActivityManager {

    INSTANCE;

    public static final String TAG = "YYActivityManager";

    /**
     * Holds a strong reference to the current activity until it is destroyed or replaced by
     * another one.
     */
    private Activity mActivity;

    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                LogFacade.info(TAG_LOG, "activity onCreate: %s", activity);

                YYActivityManager.this.setCurrentActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                LogFacade.info(TAG_LOG, "activity onResume: %s", activity);
                YYActivityManager.this.setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                LogFacade.info(TAG_LOG, "activity onPause: %s",activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                LogFacade.info(TAG_LOG, "activity onDestroy: %s", activity);
                // The identity check keeps a newer activity current when an older, already
                // replaced one is destroyed; e.g. A created, B resumed, then A destroyed still
                // leaves B current.
                if (YYActivityManager.this.isCurrentActivity(activity)) {
                    YYActivityManager.this.setCurrentActivity(null);
                }
            }
        });
    }

    private boolean isCurrentActivity(Activity activity) {
        return activity == getCurrentActivity();
    }

    public Activity getCurrentActivity() {
        if (mActivity == null) {
            return null;
        }
        return mActivity;
    }

    /**
     * The net effect is that the field always ends up equal to the argument, since a repeat of the
     * same instance changes nothing; every call is logged, including repeats and clears.
     */
    public void setCurrentActivity(Activity activity) {
        LogFacade.info(TAG, "set current activity: %s", activity);

        if (activity == null) {
            this.mActivity = null;
        } else if (this.mActivity == null || this.mActivity != activity) {
            this.mActivity = activity;
        }
    }

    /**
     * Log tag used by the lifecycle callbacks, while setCurrentActivity logs under TAG.
     */
    public static final String TAG_LOG = "BaseActivity";
}
