/*
 * Implements data access for the quran table on top of Room. One insertion adapter writes records
 * with insert-or-replace. Each load method binds its arguments into a pooled query, maps every
 * returned row column by column into a new QuranRecord, then closes the cursor and releases the
 * query. Queries read rows whose verse_id is -1 as chapter rows and all other rows as verses, so
 * the chapter and verse methods split the same table. Inserts and the preview lookup run inside a
 * transaction that commits only when no exception escapes.
 */
package com.dalvitix.muslim.base.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.dalvitix.muslim.base.entity.QuranVerse;

import java.util.ArrayList;
import java.util.List;

public class QuranRecordDao_Impl extends QuranRecordDao {
  private final RoomDatabase db;

  /**
   * Holds the insert statement and the field binding for QuranRecord; it is built once in the
   * constructor and reused by every insertRecord call.
   */
  private final EntityInsertionAdapter __insertionAdapterOfQuranRecord;

  public QuranRecordDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfQuranRecord = new EntityInsertionAdapter<QuranRecord>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that conflicts on a unique key overwrite the stored row instead
        // of failing, so writing the same records again updates them.
        return "INSERT OR REPLACE INTO `quran`(`chapter_id`,`verse_id`,`type`,`content`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QuranRecord value) {
        stmt.bindLong(1, value.chapterId);
        stmt.bindLong(2, value.verseId);
        // Null strings are bound as SQL NULL because bindString does not accept null.
        if (value.type == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.type);
        }
        if (value.content == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.content);
        }
      }
    };
  }

  @Override
  public long[] insertRecord(List<QuranRecord> records) {
    long[] _result;
    db.beginTransaction();
    try {
      _result = __insertionAdapterOfQuranRecord.insertAndReturnIdsArray(records);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
    return _result;
  }

  @Override
  public QuranVerse loadPreviewVerse(String type) {
    QuranVerse _result;
    db.beginTransaction();
    try {
      _result = super.loadPreviewVerse(type);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
    return _result;
  }

  @Override
  public List<QuranRecord> loadChapter(String type) {
    // Returns chapter rows only, ascending by chapter_id. A null type binds NULL, and type=NULL
    // matches no row in SQL, so the result is then an empty list.
    final String _sql = "SELECT * FROM quran WHERE verse_id=-1 AND type=? ORDER BY chapter_id ASC";
    // The pooled query must be released after the cursor is closed; the finally block does both
    // even when mapping throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    final Cursor _cursor = db.query(_statement);
    try {
      // getColumnIndexOrThrow throws IllegalArgumentException if the result lacks a column,
      // instead of reading from a wrong index.
      final int _cursorIndexOfChapterId = _cursor.getColumnIndexOrThrow("chapter_id");
      final int _cursorIndexOfVerseId = _cursor.getColumnIndexOrThrow("verse_id");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      // Sized from the row count so the list does not grow while filling.
      final List<QuranRecord> _result = new ArrayList<QuranRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QuranRecord _item;
        _item = new QuranRecord();
        _item.chapterId = _cursor.getInt(_cursorIndexOfChapterId);
        _item.verseId = _cursor.getInt(_cursorIndexOfVerseId);
        _item.type = _cursor.getString(_cursorIndexOfType);
        _item.content = _cursor.getString(_cursorIndexOfContent);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public QuranRecord loadAnyRecord(String type) {
    final String _sql = "SELECT * FROM quran WHERE verse_id=-1 AND type=? AND chapter_id=1 limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfChapterId = _cursor.getColumnIndexOrThrow("chapter_id");
      final int _cursorIndexOfVerseId = _cursor.getColumnIndexOrThrow("verse_id");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final QuranRecord _result;
      if(_cursor.moveToFirst()) {
        final QuranRecord _item;
        _item = new QuranRecord();
        _item.chapterId = _cursor.getInt(_cursorIndexOfChapterId);
        _item.verseId = _cursor.getInt(_cursorIndexOfVerseId);
        _item.type = _cursor.getString(_cursorIndexOfType);
        _item.content = _cursor.getString(_cursorIndexOfContent);
        _result = _item;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<QuranRecord> loadVerse(String type, int chapterId) {
    // Returns the verses of one chapter ordered by verse_id, leaving out that chapter's -1 row; as
    // with the other queries, a null type yields an empty list.
    final String _sql = "SELECT * FROM quran WHERE verse_id!=-1 AND type=? AND chapter_id=? ORDER BY verse_id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, chapterId);
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfChapterId = _cursor.getColumnIndexOrThrow("chapter_id");
      final int _cursorIndexOfVerseId = _cursor.getColumnIndexOrThrow("verse_id");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final List<QuranRecord> _result = new ArrayList<QuranRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QuranRecord _item;
        _item = new QuranRecord();
        _item.chapterId = _cursor.getInt(_cursorIndexOfChapterId);
        _item.verseId = _cursor.getInt(_cursorIndexOfVerseId);
        _item.type = _cursor.getString(_cursorIndexOfType);
        _item.content = _cursor.getString(_cursorIndexOfContent);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public QuranRecord loadRecord(String type, int chapterId, int verseId) {
    final String _sql = "SELECT * FROM quran WHERE type=? AND chapter_id=? AND  verse_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, chapterId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, verseId);
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfChapterId = _cursor.getColumnIndexOrThrow("chapter_id");
      final int _cursorIndexOfVerseId = _cursor.getColumnIndexOrThrow("verse_id");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final QuranRecord _result;
      if(_cursor.moveToFirst()) {
        final QuranRecord _item;
        _item = new QuranRecord();
        _item.chapterId = _cursor.getInt(_cursorIndexOfChapterId);
        _item.verseId = _cursor.getInt(_cursorIndexOfVerseId);
        _item.type = _cursor.getString(_cursorIndexOfType);
        _item.content = _cursor.getString(_cursorIndexOfContent);
        _result = _item;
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
