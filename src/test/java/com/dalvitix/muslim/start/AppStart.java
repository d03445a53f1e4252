/*
 * Plays the platform's and the user's part in starting the app under Robolectric. It builds the
 * launcher intent, wires manifest services for binding, gives media a fixed length, answers
 * permission requests, and walks from screen to screen while printing each one. run ties these
 * together: for up to five screens it builds the activity from the current intent and lets the
 * main looper run for about two seconds. It then prints the view tree and a PNG, grants any
 * permissions asked for, and takes the activity's next started intent as the next screen. The
 * queue of started activities belongs to the application, so nextScreen clears it after each
 * screen.
 */
package com.dalvitix.muslim.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvitix.muslim.biz.LaunchActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part of the start, under Robolectric: the Application from the manifest, the
 * launcher's intent, the permission answer, and the screens it reaches.
 */
public final class AppStart {
    private AppStart() {
    }

    /**
     * The launcher's intent; a link such as msl://navigation/... comes as an app link (VIEW with
     * al_applink_data), the way a link-opening app hands it over.
     */
    public static Intent launchIntent(String link) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, LaunchActivity.class);
        // Without a link the intent stays a plain MAIN/LAUNCHER start. With one, the action
        // becomes VIEW and the link is both the data and target_url inside the al_applink_data
        // bundle; the launcher category and class stay.
        if (link != null) {
            Bundle appLink = new Bundle();
            appLink.putString("target_url", link);
            intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(link)).putExtra("al_applink_data", appLink);
        }
        return intent;
    }

    /**
     * The system's part of binding: each built service of the manifest is created once, and
     * bindService hands its binder to the caller.
     */
    @SuppressWarnings("unchecked")
    public static void serveBoundServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Each entry the package manager lists for the manifest names a service class by its full
        // name.
        for (ServiceInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
            Class<? extends Service> type;
            try {
                // A service declared in the manifest but absent from the classpath is skipped
                // instead of failing the start.
                type = (Class<? extends Service>) Class.forName(info.name);
            } catch (ClassNotFoundException notBuilt) {
                continue;
            }
            ComponentName name = new ComponentName(app, type);
            // Each service is created once here and its onBind result is registered for its
            // component. Every later bindService to that component therefore gets this same
            // binder, and no new service is built.
            Service service = Robolectric.buildService(type, new Intent().setComponent(name)).create().get();
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(name), name, service.onBind(new Intent().setComponent(name)));
        }
    }

    /** The host has no media decoder: each source the platform player is given plays for ms. */
    public static void playMediaFor(int ms) {
        // Every data source gets a MediaInfo with ms duration and zero preparation delay, whatever
        // the source; a later call replaces the provider.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(ms, 0));
    }

    /** Grants what the activity asked for and answers its request, as a user tapping Allow. */
    public static String[] grantRequestedPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // When no request is recorded, an empty array is returned, so run prints nothing about
        // permissions.
        if (request == null) {
            return new String[0];
        }
        // Granting on the application first makes later permission checks agree with the result
        // the activity is handed. Every entry is answered PERMISSION_GRANTED, and the looper is
        // idled so that work posted by the callback runs before the screen is left.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        ShadowLooper.idleMainLooper();
        return request.requestedPermissions;
    }

    /**
     * Starts the launcher and follows each activity it starts, printing every screen. Stops at an
     * activity whose class is not built yet, or after a few screens.
     */
    public static void run(String link, File pngDir, PrintStream out) {
        Intent intent = launchIntent(link);
        // The cap of five screens bounds a chain of activities that keeps starting new ones.
        for (int screen = 1; intent != null && screen <= 5; screen++) {
            out.println("\n== start " + describe(intent));
            Class<? extends Activity> type = activityClass(intent);
            // activityClass returns null when the component's class is not on the classpath, and
            // the walk then ends with a note instead of an exception.
            if (type == null) {
                out.println("   (" + intent.getComponent().getClassName() + " is not built yet: the start ends here)");
                return;
            }
            // setup drives the activity through create, start, postCreate, resume and visible
            // before anything is read from it.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            lookAfterAMoment();
            Activity activity = controller.get();
            // Files are numbered by screen, such as 1-LaunchActivity.png, so the order of the walk
            // shows in the directory.
            print(activity, new File(pngDir, screen + "-" + type.getSimpleName() + ".png"), out);
            String[] asked = grantRequestedPermissions(activity);
            if (asked.length > 0) {
                out.println("   asked for permissions " + Arrays.toString(asked) + ": granted");
            }
            // The permission answer comes before nextScreen, so an activity started in reaction to
            // the grant still counts as this screen's successor.
            intent = nextScreen(activity);
            out.println("   finishing: " + activity.isFinishing());
        }
    }

    /** A user looks at a screen a moment after it opens: the server's answers and the images have come in. */
    private static void lookAfterAMoment() {
        // 100 rounds of an idle followed by a 20 ms sleep, about two seconds in all, give
        // background threads time to post their results; each idle then runs what they posted.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The activity this one started last, passing over the platform's permission-request intents
     * (answered above); what is left is dropped, so that it does not count as the next screen's.
     */
    private static Intent nextScreen(Activity activity) {
        Intent next = nextStarted(activity);
        // The rest of the application's queue is dropped. Without this, an intent left over from
        // this screen would be read as started by the next one.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return next;
    }

    /** The next activity started, past the platform's permission requests (a dialog, not a screen). */
    public static Intent nextStarted(Activity activity) {
        Intent next;
        do {
            // Permission requests show up as started intents with this action and are skipped. The
            // first other intent is returned, or null once the queue is empty.
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction()));
        return next;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The intent must name a component: getComponent() is read without a null check.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public static String describe(Intent intent) {
        StringBuilder sb = new StringBuilder(intent.getComponent() == null ? "?" : intent.getComponent().getClassName());
        if (intent.getAction() != null) sb.append(" action=").append(intent.getAction());
        if (intent.getData() != null) sb.append(" data=").append(intent.getData());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) sb.append(' ').append(key).append('=').append(extras.get(key));
        }
        return sb.toString();
    }

    /** What is on screen: the activity, its visible fragments, the view tree with ids and texts, a PNG. */
    public static void print(Activity activity, File png, PrintStream out) {
        out.println("   screen: " + activity.getClass().getName());
        if (activity instanceof FragmentActivity) {
            // Only visible support fragments are printed; hidden ones still held by the manager
            // are skipped.
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) out.println("   fragment: " + f.getClass().getName());
            }
        }
        View root = activity.getWindow().getDecorView();
        dump(root, "   ", out);
        // A decor view not yet laid out has zero size and would give no bitmap, so in that case
        // only the tree is printed.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            try {
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                // A device draws a frame every 16 ms; the host draws none. What moves on as it is drawn
                // (Fresco's fade-in of a loaded image) is drawn once, the clock moved past it, and drawn again.
                root.draw(new Canvas(bitmap));
                ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
                root.draw(new Canvas(bitmap));
                // Creates the output directory on first use, since each run may point at a fresh
                // one.
                png.getParentFile().mkdirs();
                try (FileOutputStream os = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                }
                out.println("   png: " + png.getAbsolutePath());
            } catch (Exception | LinkageError e) {
                // LinkageError is caught too, so a missing native graphics library ends in a note
                // instead of failing the walk.
                out.println("   (no png: " + e + ")");
            }
        }
    }

    private static void dump(View v, String indent, PrintStream out) {
        // An invisible or gone view is left out together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder sb = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws for ids that have no resource entry, such as
                // generated ones; the raw id is printed in hex instead.
                sb.append(" id/").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException e) {
                sb.append(" id=0x").append(Integer.toHexString(v.getId()));
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        }
        out.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Children are printed depth first, two more spaces of indent per level.
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ", out);
        }
    }
}
