/*
 * Runs the location table's SQL through Room. Writes go through two statement adapters built once
 * in the constructor, and each write runs inside its own transaction. Reads acquire a pooled
 * RoomSQLiteQuery, map cursor rows into new LocationRecord objects, and close the cursor and
 * release the query in a finally block. The database passed to the constructor is shared by every
 * method, and the DAO keeps no other state.
 */
package com.dalvitix.muslim.base.db;

import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class LocationRecordDao_Impl implements LocationRecordDao {
    private final RoomDatabase db;

    private final EntityInsertionAdapter insertionAdapter;

    private final EntityDeletionOrUpdateAdapter deletionAdapter;

    public LocationRecordDao_Impl(RoomDatabase db) {
        this.db = db;
        // Binds by position, so bind indices 1 to 6 must stay in step with the column order in
        // createQuery; reordering one without the other would store values in the wrong columns.
        this.insertionAdapter = new EntityInsertionAdapter<LocationRecord>(db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `location`(`main_text`,`secondary_text`,`description`,`place_id`,`lat`,`lng`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, LocationRecord value) {
                // Null strings become SQL NULL instead of throwing; main_text, secondary_text and
                // description are nullable columns in the table.
                if (value.mainText == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.mainText);
                }
                if (value.secondaryText == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.secondaryText);
                }
                if (value.description == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.description);
                }
                if (value.placeId == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.placeId);
                }
                // lat and lng are primitives, so they are always bound; a record whose coordinates
                // were never set stores 0.0 for both.
                stmt.bindDouble(5, value.lat);
                stmt.bindDouble(6, value.lng);
            }
        };
        // Deletes match on place_id only and ignore the record's other fields, so a record with
        // just placeId set is enough.
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<LocationRecord>(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `location` WHERE `place_id` = ?";
            }

            @Override
            public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, LocationRecord value) {
                if (value.placeId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.placeId);
                }
            }
        };
    }

    /**
     * Runs the insert in a transaction so the returned row id comes from a committed write; if the
     * insert throws, endTransaction runs without setTransactionSuccessful and the write is rolled
     * back.
     */
    @Override
    public long insert(final LocationRecord record) {
        this.db.beginTransaction();
        try {
            long _result = this.insertionAdapter.insertAndReturnId(record);
            this.db.setTransactionSuccessful();
            return _result;
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void delete(final LocationRecord record) {
        // A record whose place_id has no row deletes nothing and raises no error; the affected-row
        // count from handle is not passed back.
        this.db.beginTransaction();
        try {
            this.deletionAdapter.handle(record);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public List<LocationRecord> loadAll() {
        final String _sql = "SELECT * FROM location";
        // Takes zero bind arguments; the query object comes from a pool and must be released,
        // which the finally block does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = this.db.query(_statement);
        try {
            // Column positions are looked up by name once before the loop, so the mapping does not
            // depend on the table's column order; a missing column throws
            // IllegalArgumentException.
            final int _cursorIndexOfMainText = _cursor.getColumnIndexOrThrow("main_text");
            final int _cursorIndexOfSecondaryText = _cursor.getColumnIndexOrThrow("secondary_text");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfPlaceId = _cursor.getColumnIndexOrThrow("place_id");
            final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
            final int _cursorIndexOfLng = _cursor.getColumnIndexOrThrow("lng");
            // The list is sized to the row count; an empty table gives an empty list, never null.
            final List<LocationRecord> _result = new ArrayList<LocationRecord>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final LocationRecord _item;
                _item = new LocationRecord();
                _item.mainText = _cursor.getString(_cursorIndexOfMainText);
                _item.secondaryText = _cursor.getString(_cursorIndexOfSecondaryText);
                _item.description = _cursor.getString(_cursorIndexOfDescription);
                _item.placeId = _cursor.getString(_cursorIndexOfPlaceId);
                _item.lat = _cursor.getDouble(_cursorIndexOfLat);
                _item.lng = _cursor.getDouble(_cursorIndexOfLng);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LocationRecord load(final String placeId) {
        final String _sql = "SELECT * FROM location WHERE place_id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null placeId is bound as NULL, and place_id=NULL is never true in SQL, so that call
        // returns null.
        int _argIndex = 1;
        if (placeId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, placeId);
        }
        final Cursor _cursor = this.db.query(_statement);
        try {
            final int _cursorIndexOfMainText = _cursor.getColumnIndexOrThrow("main_text");
            final int _cursorIndexOfSecondaryText = _cursor.getColumnIndexOrThrow("secondary_text");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfPlaceId = _cursor.getColumnIndexOrThrow("place_id");
            final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
            final int _cursorIndexOfLng = _cursor.getColumnIndexOrThrow("lng");
            final LocationRecord _result;
            // Only the first row is read; place_id is the primary key, so at most one row can
            // match, and no match gives null.
            if(_cursor.moveToFirst()) {
                _result = new LocationRecord();
                _result.mainText = _cursor.getString(_cursorIndexOfMainText);
                _result.secondaryText = _cursor.getString(_cursorIndexOfSecondaryText);
                _result.description = _cursor.getString(_cursorIndexOfDescription);
                _result.placeId = _cursor.getString(_cursorIndexOfPlaceId);
                _result.lat = _cursor.getDouble(_cursorIndexOfLat);
                _result.lng = _cursor.getDouble(_cursorIndexOfLng);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
