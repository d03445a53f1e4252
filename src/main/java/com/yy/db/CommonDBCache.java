/*
 * Provides one process-wide key-value store on SQLite. Byte values sit in a single table, and
 * string values are layered over them as UTF-8. The enum singleton keeps one open helper, rebuilt
 * whenever BasicConfig hands out a different app context, and every call fetches the writable
 * database through it. Failures are swallowed: writes report false and reads give null or the
 * caller's default, so callers cannot tell a missing key from a read error.
 */
package com.yy.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.yy.mobile.config.BasicConfig;

import java.nio.charset.Charset;

/**
 * Process-wide key-value cache in the database "common_cache.db" of BasicConfig's app context.
 * Strings are kept as their UTF-8 bytes; putting null removes the key.
 */
public enum CommonDBCache {
    INSTANCE;

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * Created lazily by db() and replaced when the context changes; only touched under db()'s
     * lock.
     */
    private SQLiteOpenHelper helper;
    /**
     * The context the helper was built with, compared by identity to detect a change.
     */
    private Context helperContext;

    /**
     * Synchronized so two threads cannot build two helpers at once.
     */
    private synchronized SQLiteDatabase db() {
        Context context = BasicConfig.getInstance().getAppContext();
        // Reference comparison: any new context object means a new helper over the same file.
        if (helper == null || helperContext != context) {
            helperContext = context;
            // Version 1 with an empty onUpgrade: the table is created once per database file and
            // never migrated.
            helper = new SQLiteOpenHelper(context, "common_cache.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // The primary key on cache_key lets the CONFLICT_REPLACE insert overwrite an
                    // existing entry.
                    db.execSQL("CREATE TABLE cache (cache_key TEXT PRIMARY KEY, cache_value BLOB)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        // Creates the file and table on first use; the helper keeps the opened database for later
        // calls.
        return helper.getWritableDatabase();
    }

    public boolean put(String key, byte[] value) {
        try {
            if (value == null) {
                // Deleting a missing key is not an error, so put(key, null) returns true unless an
                // exception is thrown.
                db().delete("cache", "cache_key = ?", new String[]{key});
                return true;
            }
            ContentValues values = new ContentValues();
            values.put("cache_key", key);
            values.put("cache_value", value);
            // insertWithOnConflict returns -1 on failure; on a key clash the old row is replaced
            // by the new one.
            return db().insertWithOnConflict("cache", null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean put(String key, String value) {
        // A null string becomes null bytes, which removes the key.
        return put(key, value == null ? null : value.getBytes(UTF_8));
    }

    public byte[] getBytes(String key) {
        Cursor cursor = null;
        try {
            cursor = db().query("cache", new String[]{"cache_value"}, "cache_key = ?", new String[]{key}, null, null, null);
            // The primary key allows at most one row; no row means null.
            return cursor.moveToFirst() ? cursor.getBlob(0) : null;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        byte[] value = getBytes(key);
        // Decodes with the same UTF-8 that put used, so text round-trips unchanged; an empty
        // stored value gives an empty string rather than the default.
        return value == null ? defaultValue : new String(value, UTF_8);
    }
}
