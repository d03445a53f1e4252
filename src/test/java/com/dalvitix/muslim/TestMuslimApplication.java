package com.dalvitix.muslim;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

/**
 * The Application under Robolectric (which picks it by its name): MuslimApplication, after the part
 * of an install that the host cannot do. On a device ARouter lists its route tables by scanning
 * the app's dex files and keeps the list for this app version; there are no dex files here, so the
 * list of ARouter's own tables (its interceptor service) is kept for it, as the scan would have.
 * A device also gives the app a native library directory, which Fresco's SoLoader reads; here it
 * is an empty one. And on a device the manifest's WorkManagerInitializer sets up WorkManager for the process
 * before the Application starts; Robolectric creates no provider unasked and keeps WorkManager's
 * singleton from one test's Application to the next, so each Application gets its own here.
 */
public class TestMuslimApplication extends MuslimApplication {
    @Override
    public void onCreate() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            getSharedPreferences("SP_AROUTER_CACHE", MODE_PRIVATE).edit()
                    .putStringSet("ROUTER_MAP", new HashSet<>(Arrays.asList(
                            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
                            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi")))
                    .putString("LAST_VERSION_NAME", info.versionName)
                    .putInt("LAST_VERSION_CODE", info.versionCode)
                    .commit();
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        getApplicationInfo().nativeLibraryDir = new File(getFilesDir(), "lib").getPath();
        Configuration workConfig = new Configuration.Builder().build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(this, workConfig, new WorkManagerTaskExecutor(workConfig.getTaskExecutor())));
        super.onCreate();
    }
}
