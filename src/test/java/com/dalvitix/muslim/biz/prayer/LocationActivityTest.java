/*
 * Checks the location screen opened from the prayer tab, with a local BackendServer as the HTTP
 * proxy and a geocoder shadow that names every fix. One test searches two cities, then uses locate
 * me with a simulated GPS fix. It then reopens the screen three times to pick from the history and
 * delete from it, waiting each time on the tab's and the screen's current-place text. position
 * finds a city in a history list by its mainText. The PrayerTabTestSupport helpers host the tab,
 * follow the screen it starts and poll.
 */
package com.dalvitix.muslim.biz.prayer;

import static com.dalvitix.muslim.biz.prayer.PrayerTabTestSupport.await;
import static com.dalvitix.muslim.biz.prayer.PrayerTabTestSupport.searchAndPick;
import static com.dalvitix.muslim.biz.prayer.PrayerTabTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.dalvitix.backend.BackendServer;
import com.dalvitix.muslim.R;
import com.dalvitix.muslim.base.entity.AddressInfo;
import com.dalvitix.muslim.biz.prayer.location.LocationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The location screen, reached from the prayer tab: search a city, locate me, pick and delete from history. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationActivityTest.DeviceGeocoder.class)
public class LocationActivityTest {
    /** The device's geocoder: names every place Jeddah. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            address.setLocality("Jeddah");
            address.setCountryName("Saudi Arabia");
            return Collections.singletonList(address);
        }
    }

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0).useAsHttpProxy();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void searchLocateMeAndHistory() throws Exception {
        FragmentActivity tab = PrayerTabTestSupport.hostPrayerTab();
        // The tab's current-place row opens the location screen, and follow returns the screen the
        // tab started.
        tab.findViewById(R.id.curr_location_ll).performClick();
        LocationActivity screen = PrayerTabTestSupport.follow(tab);
        // After the two searches Medina is current and Mecca is an earlier place.
        searchAndPick(screen, "mecca", "Mecca");
        searchAndPick(screen, "medina", "Medina");
        await(() -> "Medina".equals(text(tab, R.id.curr_location_tv)));

        // locate me: the device's fix, named by the geocoder
        Context app = RuntimeEnvironment.getApplication();
        // The permissions and an enabled GPS provider come before the click, so locate me can ask
        // for location. The fix is simulated only after the click, so a listener the click
        // registers receives it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        screen.findViewById(R.id.locate_me_tv).performClick();
        // The coordinates only reach the geocoder shadow, which ignores them.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(21.5433);
        fix.setLongitude(39.1728);
        shadowOf(locationManager).simulateLocation(fix);
        await(() -> "Jeddah".equals(text(tab, R.id.curr_location_tv)));
        // the screen shows the place found as current, and the earlier ones under recent places
        ListView recent = screen.findViewById(R.id.history_lv);
        // Jeddah is current, and the two earlier places, Mecca and Medina, fill the history
        // without the current one.
        await(() -> "Jeddah".equals(text(screen, R.id.curr_location_tv)) && recent.getAdapter().getCount() == 2 && position(recent, "Jeddah") < 0);

        // history, on the screen opened again: the other places; picking one selects it
        tab.findViewById(R.id.curr_location_ll).performClick();
        LocationActivity again = PrayerTabTestSupport.follow(tab);
        ListView historyList = again.findViewById(R.id.history_lv);
        // The reopened screen loads its history afresh; wait for both entries before clicking one.
        await(() -> historyList.getAdapter().getCount() == 2);
        shadowOf(historyList).performItemClick(position(historyList, "Mecca"));
        // Picking Mecca makes it current and moves the former current place, Jeddah, into the
        // history.
        await(() -> "Mecca".equals(text(again, R.id.curr_location_tv)) && position(historyList, "Jeddah") >= 0);
        // deleting one removes that one only, and selects nothing
        int medina = position(historyList, "Medina");
        // getView builds Medina's row from the adapter, and the click goes to that row's delete
        // icon.
        historyList.getAdapter().getView(medina, null, historyList).findViewById(R.id.location_delete_iv).performClick();
        tab.findViewById(R.id.curr_location_ll).performClick();
        LocationActivity third = PrayerTabTestSupport.follow(tab);
        ListView left = third.findViewById(R.id.history_lv);
        // Only Medina was removed: Jeddah is the single entry, and Mecca stays current on both the
        // screen and the tab.
        await(() -> left.getAdapter().getCount() == 1 && position(left, "Jeddah") == 0);
        assertEquals("Mecca", text(third, R.id.curr_location_tv));
        assertEquals("Mecca", text(tab, R.id.curr_location_tv));
    }

    /**
     * Scans the adapter's items in order, comparing each one's mainText with the city. Returns -1
     * when the city is absent, which the checks use to prove a place is not listed.
     */
    private static int position(ListView list, String city) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (city.equals(((AddressInfo) list.getAdapter().getItem(i)).mainText)) {
                return i;
            }
        }
        return -1;
    }
}
