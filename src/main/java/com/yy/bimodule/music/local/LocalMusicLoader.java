/*
 * Queries the device's external audio through a CursorLoader and turns the rows into MusicEntry
 * objects for a callback. load starts loader id 1 of the LoaderManager given at construction,
 * onRestart reruns the query on that id and onDestroy tears it down. Each finished query clears
 * and refills one shared list. The list keeps only music rows with a non-empty file path that the
 * optional display filter accepts, and it goes to the callback from the latest load call.
 */
package com.yy.bimodule.music.local;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.MainThread;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.yy.bimodule.music.bean.MusicEntry;
import com.yy.bimodule.music.filter.IDisplayFilter;
import com.yy.bimodule.music.network.HashUtils;

import java.util.ArrayList;
import java.util.List;

public class LocalMusicLoader {

    /**
     * The same instance is cleared and refilled on every delivery, so a receiver that keeps the
     * reference sees later results replace earlier ones.
     */
    private final ArrayList<MusicEntry> musicEntries = new ArrayList<>();
    private static final String[] PROJECTION = {
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.DATE_ADDED,
            MediaStore.Audio.Media.IS_MUSIC};


    private ResultCallback<List<MusicEntry>> resultCallback;
    private Context context;
    private final IDisplayFilter displayFilter;
    private LoaderManager loaderManager;
    private CursorCallbacks loaderCallbacks;

    public LocalMusicLoader(Context context, LoaderManager loaderManager, IDisplayFilter displayFilter) {
        this.context = context.getApplicationContext();
        this.loaderManager = loaderManager;
        this.displayFilter = displayFilter;
        this.loaderCallbacks = new CursorCallbacks();
    }

    @MainThread
    public void load(ResultCallback<List<MusicEntry>> resultCallback) {
        this.resultCallback = resultCallback;
        // initLoader reuses an existing loader with id 1 and redelivers its last result if it has
        // one; only the callback is replaced.
        loaderManager.initLoader(1, null, loaderCallbacks);
    }

    @MainThread
    public void onRestart() {
        if (loaderManager != null) {
            // Unlike load, this drops the current query and runs a new one, so the list reflects
            // the media store as it is now.
            loaderManager.restartLoader(1, null, loaderCallbacks);
        }
    }

    @MainThread
    public void onDestroy() {
        if (loaderManager != null) {
            loaderManager.destroyLoader(1);
        }
    }

    class CursorCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
        Cursor cursor;

        @Override
        public @NonNull
        Loader<Cursor> onCreateLoader(int i, @Nullable Bundle bundle) {

            // No selection, so every audio row is returned; rows are sorted by title in descending
            // order and filtered afterwards in onLoadFinished.
            CursorLoader cursorLoader = new CursorLoader(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,

                    PROJECTION, null, null, MediaStore.Audio.Media.TITLE + " desc");
            return cursorLoader;
        }

        @Override
        public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
            this.cursor = cursor;

            musicEntries.clear();

            // A null cursor yields an empty list, which is still delivered to the callback. A cursor
            // delivered again is read from its start.
            if (cursor != null) {
                cursor.moveToPosition(-1);
            }
            while (cursor != null && cursor.moveToNext()) {


                // A row counts only when IS_MUSIC is positive and the DATA path is non-empty;
                // other audio rows are dropped.
                if (this.cursor.getInt(this.cursor
                        .getColumnIndex(MediaStore.Audio.Media.IS_MUSIC)) > 0
                        && !TextUtils.isEmpty(this.cursor.getString(this.cursor.getColumnIndex(MediaStore.Audio.Media.DATA)))) {

                    MusicEntry musicEntry = new MusicEntry();

                    musicEntry.setName(this.cursor.getString(this.cursor.getColumnIndex(MediaStore.Audio.Media.TITLE)));
                    musicEntry.setSinger(this.cursor.getString(this.cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)));
                    musicEntry.setPicUrl(null);
                    musicEntry.setMusicUrl(this.cursor.getString(this.cursor.getColumnIndex(MediaStore.Audio.Media.DATA)));
                    // The cast applies before the division, so milliseconds are narrowed to int
                    // and then cut to whole seconds: 245900 becomes 245.
                    musicEntry.setDuration((int) this.cursor.getLong(this.cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)) / 1000);
                    musicEntry.setSize((int) this.cursor.getLong(this.cursor.getColumnIndex(MediaStore.Audio.Media.SIZE)));

                    // Every local entry gets these same fixed cate id, state and progress values,
                    // and its picture URL stays null.
                    musicEntry.setCateId(-999);

                    // The md5 is taken of the DATA path string, which also serves as the music URL
                    // and the local path.
                    musicEntry.setMd5(HashUtils.md5(this.cursor.getString(this.cursor.getColumnIndex(MediaStore.Audio.Media.DATA))));
                    musicEntry.setState(2);
                    musicEntry.setProgress(0);
                    musicEntry.setLocalPath(this.cursor.getString(this.cursor.getColumnIndex(MediaStore.Audio.Media.DATA)));

                    if (displayFilter == null || displayFilter.isDisplay(musicEntry)) {
                        musicEntries.add(musicEntry);
                    }
                }
            }

            if (resultCallback != null) {
                resultCallback.onResult(musicEntries);
            }
        }

        @Override
        public void onLoaderReset(@NonNull Loader<Cursor> loader) {
            // Closes the cursor kept from the last delivery if it is still open.
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
    }

    public interface ResultCallback<T> {
        void onResult(T t);
    }
}
