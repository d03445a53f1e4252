package com.dalvitix.muslim;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerInitializer;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.dalvitix.muslim.biz.quran.util.QuranDownloadManager;
import com.dalvitix.muslim.player.widget.PlayControlFloatWindow;
import com.dalvitix.muslim.util.ClickUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.decoder.ImageDecoder;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.memory.PoolFactory;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * The Application under Robolectric (which picks it by its name): MuslimApplication, after the part
 * of an install that the host cannot do. On a device ARouter lists its route tables by scanning
 * the app's dex files and keeps the list for this app version; there are no dex files here, so the
 * list of ARouter's own tables (its interceptor service) is kept for it, as the scan would have.
 * A device also gives the app a native library directory, which Fresco's SoLoader reads; here it
 * is an empty one. And on a device the manifest's WorkManagerInitializer sets up WorkManager for the process
 * before the Application starts; Robolectric creates no provider unasked and keeps WorkManager's
 * singleton from one test's Application to the next, so each Application gets its own here.
 * And a device creates the manifest's content providers before the Application: Robolectric
 * creates them only when asked for, so they are created here. WindowManagerPart shows a
 * resumed activity's window (app visibility): Robolectric leaves it hidden on SDK 35, so views that
 * wait for a visible window (Fresco's images) would never load.
 * Fresco's image pipeline gets the host's memory and decoder (keepImageBytesInJavaMemory).
 */
public class TestMuslimApplication extends MuslimApplication {
    @Override
    public void onCreate() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA);
            getSharedPreferences("SP_AROUTER_CACHE", MODE_PRIVATE).edit()
                    .putStringSet("ROUTER_MAP", new HashSet<>(Arrays.asList(
                            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
                            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi")))
                    .putString("LAST_VERSION_NAME", info.versionName)
                    .putInt("LAST_VERSION_CODE", info.versionCode)
                    .commit();
            // A fresh process on a device; here FileProvider's static roots would keep an earlier test's folders.
            ((Map<?, ?>) field(FileProvider.class, "sCache").get(null)).clear();
            // and the play ball's window would be an earlier test's, drawn on its canvases
            field(PlayControlFloatWindow.class, "instance").set(null, null);
            // and a tap of an earlier test's, moments ago, would make a first tap a repeat
            field(ClickUtils.class, "lastClickTime").setLong(null, 0);
            // and the Quran downloader would save into an earlier test's folders
            field(QuranDownloadManager.class, "instance").set(null, null);
            for (ProviderInfo provider : info.providers) {
                if (provider.name.equals(WorkManagerInitializer.class.getName())) continue; // its part is done below
                ((ContentProvider) Class.forName(provider.name).newInstance()).attachInfo(this, provider);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        getApplicationInfo().nativeLibraryDir = new File(getFilesDir(), "lib").getPath();
        Configuration workConfig = new Configuration.Builder().build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(this, workConfig, new WorkManagerTaskExecutor(workConfig.getTaskExecutor())));
        super.onCreate();
        keepImageBytesInJavaMemory();
    }

    /**
     * Fresco keeps fetched bytes in native memory, whose code this JVM lacks, and decodes into
     * reused bitmaps, which the host's BitmapFactory does not reuse: the app's pipeline set-up is
     * started again with Java buffers (memory chunk type 1) and a plain BitmapFactory decoder.
     */
    private void keepImageBytesInJavaMemory() {
        try {
            ImagePipelineConfig config = (ImagePipelineConfig) field(ImagePipelineFactory.class, "mConfig")
                    .get(ImagePipelineFactory.getInstance());
            field(ImagePipelineConfig.class, "mMemoryChunkType").setInt(config, 1);
            field(PoolFactory.class, "mPooledByteBufferFactory").set(config.getPoolFactory(), null);
            field(ImagePipelineConfig.class, "mImageDecoder").set(config, (ImageDecoder) (image, length, quality, options) ->
                    new CloseableStaticBitmap(BitmapFactory.decodeStream(image.getInputStream()),
                            SimpleBitmapReleaser.getInstance(), quality, image.getRotationAngle()));
            Fresco.shutDown();
            Fresco.initialize(this, config);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Registered by the tests whose screens load Fresco images. */
    public static class WindowManagerPart implements ActivityLifecycleCallbacks {
        private static final List<Activity> shown = new ArrayList<>();

        /** Closes the windows shown, as the test ends: left open, they would draw in the next test. */
        public static void hideShown() {
            for (Activity activity : shown) {
                View decor = activity.getWindow().getDecorView();
                if (decor.isAttachedToWindow()) activity.getWindowManager().removeViewImmediate(decor);
            }
            shown.clear();
        }

        @Override
        public void onActivityResumed(Activity activity) {
            View decor = activity.getWindow().getDecorView();
            shown.add(activity);
            decor.post(() -> {
                if (decor.getViewRootImpl() != null) decor.getViewRootImpl().dispatchAppVisibility(true);
            });
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
