/*
 * Saves London as the address through PrayerRepository, hosts the home fragment, and waits until
 * its header shows the city, the next prayer with its time, and a countdown. It then clicks the
 * header's links and checks each screen they start. The Qibla screen, built from its intent, shows
 * the same city and bearing; feedback starts a class whose name contains Feedback; view-all asks
 * for the prayer tab.
 */
package com.dalvitix.muslim.biz.home;

import static com.dalvitix.muslim.biz.home.HomeTabTestSupport.await;
import static com.dalvitix.muslim.biz.home.HomeTabTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dalvitix.backend.BackendServer;
import com.dalvitix.muslim.R;
import com.dalvitix.muslim.base.entity.AddressInfo;
import com.dalvitix.muslim.base.entity.LocationInfo;
import com.dalvitix.muslim.base.source.PrayerRepository;
import com.dalvitix.muslim.biz.qibla.QiblaActivity;
import com.dralavo.arch.ModuleManager;

import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home tab's header for a saved city, its links, and the Qibla screen they reach. */
@RunWith(RobolectricTestRunner.class)
public class MainHomeFragmentTest {
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // Each test gets its own BackendServer acting as HTTP proxy, and stopBackend stops it.
        server = BackendServer.start(0).useAsHttpProxy();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void headerShowsCityAndCountdownAndOpensItsScreens() throws Exception {
        AddressInfo london = new AddressInfo();
        london.placeId = london.mainText = "London";
        london.location = new LocationInfo();
        london.location.lat = 51.5074;
        london.location.lng = -0.1278;
        // blockingGet waits for the save on an io thread, so the address is stored before the
        // fragment first reads it.
        ModuleManager.get(PrayerRepository.class).saveAddress(london).subscribeOn(Schedulers.io()).blockingGet();

        FragmentActivity host = HomeTabTestSupport.host(MainHomeFragment.newInstance());
        View root = host.getWindow().getDecorView();
        // the next prayer and the time left until it
        await(() -> text(root, R.id.home_location_tv).equals("London")
                && text(root, R.id.home_prayer_time_tv).matches("(Fajr|Sunrise|Dhuhr|Asr|Maghrib|Isha) \\d\\d:\\d\\d")
                && text(root, R.id.home_prayer_leave_time_tv).matches("\\d\\d:\\d\\d:\\d\\d"));

        root.findViewById(R.id.home_qibla_view).performClick();
        Intent qibla = shadowOf(host).getNextStartedActivity();
        assertEquals(QiblaActivity.class.getName(), qibla.getComponent().getClassName());
        // The started intent is replayed into a real QiblaActivity so that its own text views can
        // be read.
        View qiblaScreen = Robolectric.buildActivity(QiblaActivity.class, qibla).setup().get().getWindow().getDecorView();
        assertEquals("London", text(qiblaScreen, R.id.qibla_city_tv));
        // London to the Kaaba: about 119 degrees east of north
        assertTrue(text(qiblaScreen, R.id.qibla_bearing_tv), text(qiblaScreen, R.id.qibla_bearing_tv).contains("119"));

        root.findViewById(R.id.home_feedback_ll).performClick();
        assertTrue(shadowOf(host).getNextStartedActivity().getComponent().getClassName().contains("Feedback"));
        // Each click's intent is read in turn with getNextStartedActivity, so the clicks and the
        // reads must stay paired in this order.
        root.findViewById(R.id.home_view_all_prayer_time_tv).performClick();
        Intent prayer = shadowOf(host).getNextStartedActivity();
        assertEquals("prayer", prayer.getStringExtra("tab"));
    }
}
