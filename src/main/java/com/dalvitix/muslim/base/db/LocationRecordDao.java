/*
 * Declares access to the location table: insert replaces any row with the same place_id and
 * returns its row id, delete matches on place_id alone, and load returns null when no row matches.
 */
package com.dalvitix.muslim.base.db;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface LocationRecordDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(LocationRecord record);

    @Delete
    void delete(LocationRecord record);

    @Query("SELECT * FROM location")
    List<LocationRecord> loadAll();

    @Query("SELECT * FROM location WHERE place_id=?")
    LocationRecord load(String placeId);
}
