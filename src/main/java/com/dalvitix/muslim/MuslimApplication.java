package com.dalvitix.muslim;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$app;
import com.alibaba.android.arouter.routes.ARouter$$Group$$main;
import com.dalvitix.muslim.base.source.DataContext;
import com.dalvitix.muslim.base.thread.ScreenScaler;
import com.dalvitix.muslim.base.tracker.ActivityTracker;
import com.dalvitix.muslim.biz.AppDataServiceImpl;
import com.dalvitix.muslim.biz.NavigationServiceImpl;
import com.dalvitix.muslim.push.CustomPushHandler;
import com.dalvitix.muslim.push.PushMessageReceiver;
import com.dalvitix.muslim.util.AppSettings;
import com.dralavo.arch.ComponentRegistry;
import com.dalvitix.muslim.network.UserAgentInterceptor;
import com.dalvitix.muslim.network.host.HostProvider;
import com.dralavo.arch.ModuleManager;
import com.dralavo.overseapush.core.PushTargetManager;
import com.google.firebase.FirebaseApp;
import com.sydero.account.AccountManager;
import com.sydero.account.config.AccountConfig;
import com.yy.commonutil.system.RuntimeContext;
import com.yy.imageloader.FrescoLoader;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.http.HeaderInterceptor;
import com.yy.network.http.HttpMaster;
import com.yy.network.wup.WupManager;
import com.yy.network.wup.WupManager2;

import tv.athena.util.RuntimeInfo;

/**
 * Sets up the shared parts the screens read, then registers the modules and components.
 */
public class MuslimApplication extends Application {
    private static MuslimApplication instance;

    /**
     * Activities started and not yet stopped; none means the app is in the background.
     */
    private int startedActivities;

    public static MuslimApplication getInstance() {
        return instance;
    }

    public boolean isInBackground() {
        return startedActivities == 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityCounter());

        AppSettings.init(this);
        ScreenScaler.applyAppScale(this);
        RuntimeContext.init(this);
        RuntimeInfo.INSTANCE.withAppContext(this);
        BasicConfig.getInstance().init(this);
        FrescoLoader.initialize(this);

        // Server calls: WUP and HTTP clients
        WupManager2.setAddressProvider(new HostProvider());
        WupManager2.setRequestInterceptor(new UserAgentInterceptor());
        WupManager.init(WupManager2.getHttpClient());
        HttpMaster.INSTANCE.init("http://api.server.example/", "http://test.api.server.example/", new HeaderInterceptor());

        // Google sign-in, whose client id is the setting R.string.google_client_id
        AccountManager.getInstance().init(AccountConfig.AccountConfigBuilder.newBuilder()
                .withGoogleConfig(() -> getString(R.string.google_client_id)).build());

        ARouter.init(this);
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$main());
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$app());

        // Modules, in order: the others read the database that DataContext builds. Next come
        // PrayerRepository, ChapterVerseCounts (QuranRepository) and HomeRequestApi (MomentRepository).
        ModuleManager.register(this, DataContext.class, new AppDataServiceImpl());

        ComponentRegistry.register(ActivityTracker.class, new NavigationServiceImpl());

        // Push: appId and appType are the notification's large and small icons (NotificationHelper)
        FirebaseApp.initializeApp(this);
        PushTargetManager.getInstance().initConfig(this, getPackageName(), R.drawable.push_large_icon, R.drawable.push_small_icon);
        PushTargetManager.getInstance().registerPush(this, new CustomPushHandler(), new PushMessageReceiver());
    }

    private class ActivityCounter implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedActivities--;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
