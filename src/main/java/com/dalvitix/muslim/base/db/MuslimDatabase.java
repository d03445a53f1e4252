/*
 * Room database over the quran and location tables at schema version 1, exposing one DAO per
 * table.
 */
package com.dalvitix.muslim.base.db;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

@Database(entities = {
        QuranRecord.class,
        LocationRecord.class
}, version = 1, exportSchema = false)
public abstract class MuslimDatabase extends RoomDatabase {

    public abstract QuranRecordDao quranRecordDao();

    public abstract LocationRecordDao locationRecordDao();
}
