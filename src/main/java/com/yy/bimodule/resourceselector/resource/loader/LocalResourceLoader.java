/*
 * Queries the device media store for images, videos or both, groups the results by parent
 * directory and hands the folder list to a callback on the main thread. Each media type has its
 * own LoaderManager loader, and its finished cursor is scanned on one background thread. A scan
 * rebuilds that type's folder list and marks the type done. Once every enabled type is done,
 * mergeFolders combines the lists and a copy is posted to the callback. startLoading sets the
 * callback, onRestart requeries, and onDestroy stops the worker and tears down the loaders.
 */
package com.yy.bimodule.resourceselector.resource.loader;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.yy.bimodule.resourceselector.R;
import com.yy.bimodule.resourceselector.resource.filter.DisplayFilter;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocalResourceLoader {
    private Context mAppContext;
    private LoaderManager loaderManager;
    /**
     * Bit mask of enabled types: 1 for images, 2 for videos, 3 for both. For 3 both bit tests
     * pass, since 3 & 1 is 1 and 3 & 2 is 2.
     */
    private int type = 1;
    private List<LocalResourceFolder> imageFolders = new ArrayList<>();
    private List<LocalResourceFolder> videoFolders = new ArrayList<>();
    private List<LocalResourceFolder> mergedFolders = new ArrayList<>();
    /**
     * One worker thread runs every scan in submission order, so an image scan and a video scan
     * never overlap. The check for both types being done therefore sees the other type's finished
     * folder list.
     */
    private ExecutorService executor;
    private ImageLoaderCallbacks imageCallbacks = new ImageLoaderCallbacks();
    private VideoLoaderCallbacks videoCallbacks = new VideoLoaderCallbacks();
    /**
     * Moves callback delivery onto the main thread, since scans finish on the worker.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Each flag is set false when a new cursor arrives and true when its scan ends, so a merge
     * waits for any rescan still pending for the other type.
     */
    private boolean imageLoadDone, videoLoadDone;
    private ArrayList<DisplayFilter> displayFilters;

    public LocalResourceLoader(Context context, @NonNull LoaderManager loaderManager, int type,
                               ArrayList<DisplayFilter> displayFilters) {
        this.mAppContext = context;
        this.loaderManager = loaderManager;
        this.type = type;
        this.displayFilters = displayFilters;
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Ids 1 and 2 name the image and video loaders in the LoaderManager. initLoader keeps an
     * existing loader with the same id instead of starting a fresh query.
     */
    public void startLoading(FolderCallback callback) {
        if (isImageEnabled()) {
            imageCallbacks.setCallback(callback);
            loaderManager.initLoader(1, null, imageCallbacks);
        }
        if (isVideoEnabled()) {
            videoCallbacks.setCallback(callback);
            loaderManager.initLoader(2, null, videoCallbacks);
        }
    }

    /**
     * restartLoader drops any current query and starts a new one, which ends in a fresh scan and a
     * new delivery. The folder callbacks set by startLoading are kept.
     */
    public void onRestart() {
        if (isImageEnabled()) {
            loaderManager.restartLoader(1, null, imageCallbacks);
        }
        if (isVideoEnabled()) {
            loaderManager.restartLoader(2, null, videoCallbacks);
        }
    }

    /**
     * shutdownNow discards queued scans and interrupts a running one. The executor cannot be
     * restarted, so this object is finished after this call.
     */
    public void onDestroy() {
        executor.shutdownNow();
        if (isImageEnabled()) {
            loaderManager.destroyLoader(1);
        }
        if (isVideoEnabled()) {
            loaderManager.destroyLoader(2);
        }
    }

    private boolean isImageEnabled() {
        return (type & 1) == 1;
    }

    private boolean isVideoEnabled() {
        return (type & 2) == 2;
    }

    /**
     * Only the values 1, 2 and 3 are recognised; for any other type this returns false, so no
     * merge or callback happens.
     */
    private boolean isLoadFinished() {
        if (type == 1) {
            return imageLoadDone;
        } else if (type == 2) {
            return videoLoadDone;
        } else if (type == 3) {
            return imageLoadDone && videoLoadDone;
        }
        return false;
    }

    /**
     * Fills mergedFolders from the per-type lists. With both types enabled it starts from the
     * image folders, then adds each video folder, combining it with an image folder of equal name
     * and path. Example: images [All(3), Camera(2)] and videos [All(1), Camera(1), Movies(1)] give
     * [All(4), Camera(3), Movies(1)], with combined lists re-sorted newest first. Both all-media
     * folders share a name and ALL_MEDIA_PATH, so they merge into one.
     */
    private void mergeFolders() {
        if (isImageEnabled() && isVideoEnabled()) {
            mergedFolders.clear();
            // An empty list on either side means the other list is used as it is.
            if (videoFolders.size() <= 0){
                mergedFolders.addAll(imageFolders);
                return;
            }
            if (imageFolders.size() <= 0){
                mergedFolders.addAll(videoFolders);
                return;
            }
            mergedFolders.addAll(imageFolders);
            int size = videoFolders.size();
            for (int i = 0; i < size; i++) {
                LocalResourceFolder folder = videoFolders.get(i);
                // A shared folder is merged into a new one, so the folders in imageFolders keep
                // only their images for the next merge.
                int index = mergedFolders.indexOf(folder);
                if (index >= 0){
                    LocalResourceFolder imageFolder = mergedFolders.get(index);
                    LocalResourceFolder existingFolder = new LocalResourceFolder();
                    existingFolder.setName(folder.getName());
                    existingFolder.setPath(folder.getPath());
                    existingFolder.addResourceList(imageFolder.getResourceList());
                    existingFolder.addResourceList(folder.getResourceList());
                    // Replacing the entry in place keeps the combined folder at the image folder's
                    // position.
                    mergedFolders.set(index, existingFolder);
                    Collections.sort(existingFolder.resourceList);
                } else {
                    mergedFolders.add(folder);
                }
            }
        } else if (isImageEnabled()) {
            mergedFolders.clear();
            mergedFolders.addAll(imageFolders);
        } else if (isVideoEnabled()) {
            mergedFolders.clear();
            mergedFolders.addAll(videoFolders);
        }
    }

    /**
     * Loader callbacks for images. They run on the main thread and hand each cursor to the worker
     * for scanning.
     */
    private class ImageLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
        private FolderCallback callback;
        private Cursor cursor;

        public void setCallback(FolderCallback callback) {
            this.callback = callback;
        }

        @NonNull
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Queries all image rows with IMAGE_PROJECTION and no selection, newest DATE_TAKEN
            // first.
            return new CursorLoader(mAppContext,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION,
                    null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        }

        @Override
        public void onLoaderReset(@NonNull Loader<Cursor> loader) {
            imageLoadDone = false;
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        @Override
        public void onLoadFinished(@NonNull final Loader<Cursor> loader, final Cursor cursor) {
            // Clears the done flag before queuing, so the video side cannot merge with the stale
            // image list while this scan waits. The image list itself is cleared on the worker,
            // not here.
            imageLoadDone = false;
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    imageFolders.clear();
                    scanImages(loader, cursor);
                }
            });
        }

        /**
         * Walks the cursor on the worker thread and drops rows whose file is gone or that a
         * display filter rejects. The remaining rows are grouped by parent directory in cursor
         * order.
         */
        private void scanImages(@NonNull Loader<Cursor> loader, Cursor cursor){
            List<LocalResourceFolder> folders = new ArrayList<>();
            List<LocalResource> pictures = new ArrayList<>();
            if (cursor != null) {
                // Rewinds to before the first row, so the walk covers every row even if this
                // cursor was moved before.
                cursor.moveToPosition(-1);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                    long date = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN));
                    long length = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.SIZE));
                    String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.MIME_TYPE));
                    File file = new File(path);
                    // Rows whose file no longer exists on disk are dropped before any folder or
                    // item is built.
                    if (!file.exists()) {
                        continue;
                    }
                    File parentFile = file.getParentFile();
                    // A fresh folder serves as the lookup key and is kept only when its directory
                    // is new.
                    LocalResourceFolder folder = new LocalResourceFolder();
                    folder.setName(parentFile.getName());
                    folder.setPath(parentFile.getAbsolutePath());
                    LocalResource localResource = new LocalResource(
                            LocalResource.TYPE_PIC, path,
                            length, date, 0L, mimeType
                    );
                    // Every filter must accept the item; the first rejection skips it.
                    if (displayFilters != null && displayFilters.size() > 0) {
                        boolean canDisplay = true;
                        for (DisplayFilter filter : displayFilters){
                            if (!filter.display(localResource)){
                                canDisplay = false;
                                break;
                            }
                        }
                        if (!canDisplay){
                            continue;
                        }
                    }
                    // contains and indexOf match on folder name and absolute path, so later items
                    // from the same directory join the folder created by the first one.
                    if (!folders.contains(folder)) {
                        ArrayList<LocalResource> resources = new ArrayList<>();
                        resources.add(localResource);
                        folder.resourceList = resources;
                        folders.add(folder);
                    } else {
                        LocalResourceFolder oldFolder = folders.get(folders.indexOf(folder));
                        oldFolder.resourceList.add(localResource);
                    }
                    pictures.add(localResource);
                }
            }
            // The all-media folder holds every kept image and goes first, ahead of the
            // per-directory folders, which stay in order of first appearance.
            LocalResourceFolder allMediaFolder = new LocalResourceFolder();
            allMediaFolder.setName(mAppContext.getString(R.string.rs_folder_all_media));
            allMediaFolder.setPath(LocalResourceFolder.ALL_MEDIA_PATH);
            allMediaFolder.addResourceList(pictures);
            imageFolders.clear();
            imageFolders.add(0, allMediaFolder);
            imageFolders.addAll(folders);
            imageLoadDone = true;
            // Kept so onLoaderReset can close it if still open.
            this.cursor = cursor;
            // Merge and post only once every enabled type has finished. The handler delivers on
            // the main thread and passes a copy of mergedFolders.
            if (isLoadFinished()) {
                mergeFolders();
                // With the copy, a later merge can clear mergedFolders without changing the list
                // the callback receives.
                final List<LocalResourceFolder> result = new ArrayList<>(mergedFolders);
                if (callback != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFoldersLoaded(result);
                        }
                    });
                }
            }
        }
    }

    /**
     * Same flow as the image callbacks, but for the video table, with VIDEO_PROJECTION and a
     * duration per item.
     */
    private class VideoLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
        private FolderCallback callback;
        private Cursor cursor;

        public void setCallback(FolderCallback callback) {
            this.callback = callback;
        }

        @NonNull
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            return new CursorLoader(mAppContext,
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VIDEO_PROJECTION,
                    null, null, MediaStore.Video.Media.DATE_TAKEN + " DESC");
        }

        @Override
        public void onLoaderReset(@NonNull Loader<Cursor> loader) {
            videoLoadDone = false;
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        @Override
        public void onLoadFinished(@NonNull final Loader<Cursor> loader, final Cursor cursor) {
            // As for images, marks videos as not done until the new cursor has been scanned.
            videoLoadDone = false;
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    videoFolders.clear();
                    scanVideos(loader, cursor);
                }
            });
        }

        private void scanVideos(Loader<Cursor> loader, Cursor cursor){
            List<LocalResourceFolder> folders = new ArrayList<>();
            List<LocalResource> videos = new ArrayList<>();
            if (cursor != null) {
                cursor.moveToPosition(-1);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA));
                    long date = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATE_TAKEN));
                    long length = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.SIZE));
                    long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION));
                    String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.MIME_TYPE));
                    // Skips videos with a duration of 1 ms or less, which includes a duration of
                    // 0.
                    if (duration <= 1){
                        continue;
                    }
                    File file = new File(path);
                    if (!file.exists()) {
                        continue;
                    }
                    LocalResourceFolder folder = new LocalResourceFolder();
                    folder.setName(file.getParentFile().getName());
                    folder.setPath(file.getParentFile().getAbsolutePath());
                    LocalResource localResource = new LocalResource(
                            LocalResource.TYPE_VIDEO, path,
                            length, date, duration, mimeType
                    );
                    if (displayFilters != null && displayFilters.size() > 0) {
                        boolean canDisplay = true;
                        for (DisplayFilter filter : displayFilters){
                            if (!filter.display(localResource)){
                                canDisplay = false;
                                break;
                            }
                        }
                        if (!canDisplay){
                            continue;
                        }
                    }
                    if (!folders.contains(folder)) {
                        ArrayList<LocalResource> resources = new ArrayList<>();
                        resources.add(localResource);
                        folder.resourceList = resources;
                        folders.add(folder);
                    } else {
                        LocalResourceFolder oldFolder = folders.get(folders.indexOf(folder));
                        oldFolder.resourceList.add(localResource);
                    }
                    // Each kept video also joins the all-media list in cursor order.
                    videos.add(localResource);
                }
            }
            LocalResourceFolder allMediaFolder = new LocalResourceFolder();
            allMediaFolder.setName(mAppContext.getString(R.string.rs_folder_all_media));
            allMediaFolder.setPath(LocalResourceFolder.ALL_MEDIA_PATH);
            allMediaFolder.addResourceList(videos);
            videoFolders.clear();
            videoFolders.add(0, allMediaFolder);
            videoFolders.addAll(folders);
            videoLoadDone = true;
            this.cursor = cursor;
            // Whichever scan finishes last does the merge. With only videos enabled, this fires
            // after every video scan.
            if (isLoadFinished()) {
                mergeFolders();
                final List<LocalResourceFolder> result = new ArrayList<>(mergedFolders);
                if (callback != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFoldersLoaded(result);
                        }
                    });
                }
            }
        }
    }

    /**
     * Called on the main thread with the merged list. Each load delivers a new list object.
     */
    public interface FolderCallback {
        void onFoldersLoaded(List<LocalResourceFolder> folders);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface LoaderTypeDef {
    }

    /**
     * Columns read by scanImages; the query returns only these.
     */
    private static final String[] IMAGE_PROJECTION = {  //图像查询参数
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.MIME_TYPE
    };

    private static final String[] VIDEO_PROJECTION = {  //视频查询参数
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DATE_TAKEN,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.DURATION
    };

}
