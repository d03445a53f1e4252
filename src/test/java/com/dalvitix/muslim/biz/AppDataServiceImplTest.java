/*
 * Reaches the Room database through the DataContext module, inserts one LocationRecord and reads
 * it back by its placeId, then checks that a text column and a double column survive the round
 * trip.
 */
package com.dalvitix.muslim.biz;

import static org.junit.Assert.assertEquals;

import com.dalvitix.muslim.base.db.LocationRecord;
import com.dalvitix.muslim.base.db.LocationRecordDao;
import com.dalvitix.muslim.base.source.DataContext;
import com.dralavo.arch.ModuleManager;

import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's Room database, built by the DataContext module when the application starts. */
@RunWith(RobolectricTestRunner.class)
public class AppDataServiceImplTest {

    @Test
    public void databaseOpensAndKeepsRows() throws Exception {
        LocationRecordDao dao = ModuleManager.get(DataContext.class).getDatabase().locationRecordDao();
        LocationRecord mecca = new LocationRecord();
        mecca.placeId = "mecca";
        mecca.mainText = "Mecca";
        mecca.lat = 21.4225;
        mecca.lng = 39.8262;
        // Room refuses the main thread
        LocationRecord read = Executors.newSingleThreadExecutor().submit(() -> {
            // Insert and load run in one task, so the read sees the write; get() blocks the test
            // until both finish and rethrows any failure wrapped in an ExecutionException.
            dao.insert(mecca);
            return dao.load("mecca");
        }).get();
        assertEquals("Mecca", read.mainText);
        assertEquals(39.8262, read.lng, 0);
    }
}
