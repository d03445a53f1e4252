package com.dalvitix.muslim.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dalvitix.backend.BackendServer;
import com.dalvitix.muslim.biz.LaunchActivity;
import com.dalvitix.muslim.start.AppStart;
import com.dalvitix.pushsource.PushSource;
import com.dralavo.overseapush.core.fcm.PushFirebaseMessagingService;
import com.dralavo.overseapush.handle.NotificationClickActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;

/** Push, from the app's start: the token is bound on the backend; a message's notification opens its action. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0).useAsHttpProxy();
        AppStart.standInForUnbuiltModules(System.out);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void tokenIsBoundAndATappedNotificationOpensItsAction() throws Exception {
        PushFirebaseMessagingService service = Robolectric.setupService(PushFirebaseMessagingService.class);
        String token = PushSource.issueToken(service);
        for (long end = System.currentTimeMillis() + 10000; !server.pushTokens().contains("6:" + token); Thread.sleep(20)) {
            assertTrue("token not bound", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
        }

        String action = "msl://navigation/main/quranVerse?chapterId=2&verseId=1";
        JSONObject message = new JSONObject().put("id", System.currentTimeMillis() / 1000)
                .put("title", "Al-Baqarah").put("desc", "Today's verse").put("action", action);
        PushSource.deliver(service, token, Collections.singletonMap("content", message.toString()));

        Application app = RuntimeEnvironment.getApplication();
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Al-Baqarah", shadowOf(shown.get(0)).getContentTitle());

        // the tap: the notification's intent, then each activity it starts
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        Activity click = Robolectric.buildActivity(NotificationClickActivity.class, tap).setup().get();
        Intent launch = shadowOf(click).getNextStartedActivity();
        Activity launcher = Robolectric.buildActivity(LaunchActivity.class, launch).setup().get();
        Intent main = shadowOf(launcher).getNextStartedActivity();
        assertEquals("com.dalvitix.muslim.biz.MainActivity", main.getComponent().getClassName());
        assertEquals(action, main.getStringExtra("actionUrl"));
    }
}
