/*
 * Connects MuslimDatabase to SQLite through Room. createOpenHelper hands Room a delegate that
 * creates, drops, opens and validates the quran and location tables. createInvalidationTracker
 * names the same two tables for change tracking. The DAO getters lazily create one shared DAO per
 * table. clearAllTables empties both tables in one transaction and then compacts the file.
 */
package com.dalvitix.muslim.base.db;

import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public class MuslimDatabase_Impl extends MuslimDatabase {
    /**
     * volatile, so a DAO written inside the synchronized block is seen fully built by threads that
     * read it without taking the lock.
     */
    private volatile QuranRecordDao _quranRecordDao;

    private volatile LocationRecordDao _locationRecordDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(android.arch.persistence.room.DatabaseConfiguration configuration) {
        // Delegate version 1 matches the @Database version; on open, RoomOpenHelper checks the
        // hash stored in room_master_table against the hashes passed below to detect a schema that
        // differs from this code.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                // IF NOT EXISTS turns creation into a no-op for tables already present. The quran
                // primary key spans chapter_id, verse_id and type, while location is keyed by
                // place_id alone.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `quran` (`chapter_id` INTEGER NOT NULL, `verse_id` INTEGER NOT NULL, `type` TEXT NOT NULL, `content` TEXT, PRIMARY KEY(`chapter_id`, `verse_id`, `type`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `location` (`main_text` TEXT, `secondary_text` TEXT, `description` TEXT, `place_id` TEXT NOT NULL, `lat` REAL NOT NULL, `lng` REAL NOT NULL, PRIMARY KEY(`place_id`))");
                // room_master_table keeps the schema identity hash; INSERT OR REPLACE writes it
                // into one fixed row, so a reopen finds the same value passed to RoomOpenHelper.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"6597072da32233c9ac75b0a6b0ff712a\")");
            }

            @Override
            public void dropAllTables(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                // Only the two entity tables are dropped; room_master_table stays.
                _db.execSQL("DROP TABLE IF EXISTS `quran`");
                _db.execSQL("DROP TABLE IF EXISTS `location`");
            }

            @Override
            protected void onCreate(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                // mCallbacks can be null when no callbacks were registered, hence the guard.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                // The database and the invalidation tracker are set before the registered
                // callbacks run, so a callback that queries or observes tables finds them ready.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                // Rebuilds the expected shape of each table and compares it with what
                // TableInfo.read finds on disk; any difference throws IllegalStateException
                // showing both shapes. The last Column argument is the position in the primary
                // key: 1 to 3 for chapter_id, verse_id and type, and 0 for content, which is not a
                // key column.
                final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsQuran = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(4);
                _columnsQuran.put("chapter_id", new android.arch.persistence.room.util.TableInfo.Column("chapter_id", "INTEGER", true, 1));
                _columnsQuran.put("verse_id", new android.arch.persistence.room.util.TableInfo.Column("verse_id", "INTEGER", true, 2));
                _columnsQuran.put("type", new android.arch.persistence.room.util.TableInfo.Column("type", "TEXT", true, 3));
                _columnsQuran.put("content", new android.arch.persistence.room.util.TableInfo.Column("content", "TEXT", false, 0));
                final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysQuran = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
                final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesQuran = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
                final android.arch.persistence.room.util.TableInfo _infoQuran = new android.arch.persistence.room.util.TableInfo("quran", _columnsQuran, _foreignKeysQuran, _indicesQuran);
                final android.arch.persistence.room.util.TableInfo _existingQuran = android.arch.persistence.room.util.TableInfo.read(_db, "quran");
                if (!_infoQuran.equals(_existingQuran)) {
                    throw new IllegalStateException("Migration didn't properly handle quran(com.dalvitix.muslim.base.db.QuranRecord).\n"
                            + " Expected:\n" + _infoQuran + "\n"
                            + " Found:\n" + _existingQuran);
                }
                // Same check for location: place_id is the only key column, lat and lng are
                // non-null REAL, and the three text columns are nullable.
                final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsLocation = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(6);
                _columnsLocation.put("main_text", new android.arch.persistence.room.util.TableInfo.Column("main_text", "TEXT", false, 0));
                _columnsLocation.put("secondary_text", new android.arch.persistence.room.util.TableInfo.Column("secondary_text", "TEXT", false, 0));
                _columnsLocation.put("description", new android.arch.persistence.room.util.TableInfo.Column("description", "TEXT", false, 0));
                _columnsLocation.put("place_id", new android.arch.persistence.room.util.TableInfo.Column("place_id", "TEXT", true, 1));
                _columnsLocation.put("lat", new android.arch.persistence.room.util.TableInfo.Column("lat", "REAL", true, 0));
                _columnsLocation.put("lng", new android.arch.persistence.room.util.TableInfo.Column("lng", "REAL", true, 0));
                final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysLocation = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
                final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesLocation = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
                final android.arch.persistence.room.util.TableInfo _infoLocation = new android.arch.persistence.room.util.TableInfo("location", _columnsLocation, _foreignKeysLocation, _indicesLocation);
                final android.arch.persistence.room.util.TableInfo _existingLocation = android.arch.persistence.room.util.TableInfo.read(_db, "location");
                if (!_infoLocation.equals(_existingLocation)) {
                    throw new IllegalStateException("Migration didn't properly handle location(com.dalvitix.muslim.base.db.LocationRecord).\n"
                            + " Expected:\n" + _infoLocation + "\n"
                            + " Found:\n" + _existingLocation);
                }
            }
        }, "6597072da32233c9ac75b0a6b0ff712a", "8b513043b96852e70f36f77fa0d3453b");
        // The file name comes from the configuration, and the open helper itself is built by the
        // factory that the configuration supplies.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Lists both tables so that changes to either can be reported to observers.
        return new InvalidationTracker(this, "quran","location");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread; the writable database is fetched before the
        // transaction so the finally block can use it.
        super.assertNotMainThread();
        final android.arch.persistence.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `quran`");
            _db.execSQL("DELETE FROM `location`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint moves the write-ahead log into the
            // main file; the cursor is closed at once because only the side effect matters.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction
            // is still open, for example when clearAllTables is called from inside one.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public QuranRecordDao quranRecordDao() {
        // Double-checked lazy creation: the unlocked read handles the common case, and the second
        // null check under the lock stops two threads from both creating a DAO.
        if (_quranRecordDao != null) {
            return _quranRecordDao;
        } else {
            synchronized(this) {
                if(_quranRecordDao == null) {
                    _quranRecordDao = new QuranRecordDao_Impl(this);
                }
                return _quranRecordDao;
            }
        }
    }

    @Override
    public LocationRecordDao locationRecordDao() {
        // Same lazy pattern as quranRecordDao, using the same lock.
        if (_locationRecordDao != null) {
            return _locationRecordDao;
        } else {
            synchronized(this) {
                if(_locationRecordDao == null) {
                    _locationRecordDao = new LocationRecordDao_Impl(this);
                }
                return _locationRecordDao;
            }
        }
    }
}
