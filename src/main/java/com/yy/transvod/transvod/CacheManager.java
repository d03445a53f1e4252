/*
 * Caches remote media on disk under a file named by the MD5 digest of its URL, inside VodConfig's
 * cache folder, and reports whether a URL is uncached, partly cached or fully cached. A fully
 * cached file is marked by a true entry, keyed by file name, in a SharedPreferences map. A partly
 * cached file is described by the byte ranges kept in CacheDataInfoManager. Open, read, write and
 * close requests are posted as messages to a background HandlerThread, where CacheRandomAccess
 * carries them out in posting order. initCacheThread must run before those requests, or they are
 * dropped. Old files are removed by three paths: a file-count limit checked after each new cache
 * file, a total-size limit, and explicit delete calls.
 */
package com.yy.transvod.transvod;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import com.yy.transvod.api.IVodPlayer;
import com.yy.transvod.api.VodConfig;
import com.yy.transvod.utils.FileCheckUtil;
import com.yy.transvod.utils.LightService;
import com.yy.transvod.utils.TLog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * One instance serves one player, tagged by uid in every log line, and owns the CacheRandomAccess
 * that does the file I/O on the cache thread.
 */
public class CacheManager {
    private static final String TAG = CacheManager.class.getSimpleName();
    public static final boolean TRANSVOD_CACHE_OPTIMIZE = true;

    private static final int MAX_CACHE_FILENAME_LENGTH = 32;
    /**
     * 200*1024*1024 = 209,715,200 bytes, which fits in int before widening to long;
     * DELETE_STRATEGY_MODE prunes only once the folder's files together exceed this.
     */
    private static final long MAX_CACHE_LENGTH = 200*1024*1024;

    // cache file status
    public static final int FILE_CACHE_NO = 0;
    /**
     * Results of isValidCache: PORTION means the file exists and has recorded byte ranges;
     * COMPLETE means the file exists and has a preference entry, or is a readable local file.
     */
    public static final int FILE_CACHE_PORTION = 1;
    public static final int FILE_CACHE_COMPLETE = 2;

    // Delete mode
    public static final int DELETE_ALL_MODE                 = 0;
    /**
     * Modes for deleteFilesAndIndex: the whole folder, only the current URL's file, or the oldest
     * files once over MAX_CACHE_LENGTH.
     */
    public static final int DELETE_CURRENT_MODE             = 1;
    public static final int DELETE_STRATEGY_MODE            = 2;

    private Context mAppContext = null;
    private String mMediaUrl = null;
    /**
     * For http URLs this is the cache folder plus the MD5 name; for anything else it is the URL
     * string itself.
     */
    private String mCacheFilePath = null;
    private HandlerThread mCacheThread = null;
    /**
     * Non-null only between initCacheThread and quitCacheThread; each posting method reads it
     * inside synchronized(this), so a message cannot be posted while quitCacheThread is clearing
     * it.
     */
    private Handler mCacheHandler = null;
    private CacheRandomAccess mCacheRandomAccess = null;
    private long mNativeHandle = 0;
    private int  mPlayerUID = 0;
    /**
     * Set when the URL does not start with "http"; it stops DELETE_CURRENT_MODE from deleting the
     * source file itself.
     */
    private boolean mLocalFile = false;

    //cache mode
    public static final int CACHE_READ_MODE = 1;
    /**
     * Passed as arg1 of the MSG_CACHE_OPEN_RESOURCE message by openCacheFile.
     */
    public static final int CACHE_WRITE_MODE = 2;

    // cache async handler message
    public static final int MSG_WRITE_CACHE_CREATE     = 1;
    /**
     * The what codes that CacheRandomAccess.handleMessage receives on the cache thread.
     */
    public static final int MSG_WRITE_CACHE_BUFFER     = 2;
    public static final int MSG_CACHE_OPEN_RESOURCE    = 10;
    public static final int MSG_CACHE_CLOSE_RESOURCE   = 11;
    public static final int MSG_READ_DATA              = 12;
    public static final int MSG_READ_DATA_RETRY        = 13;

    public static final int DP_STATUS_NONE         = 0;
    public static final int DP_STATUS_GOT_DATA_SIZE= 1;
    public static final int DP_STATUS_DATA_READ_FINISH = 2;
    public static final int DP_STATUS_NOT_FOUND    = 3;
    public static final int DP_STATUS_HTTP_ERROR   = 4;
    public static final int DP_STATUS_IO_ERROR     = 5;

    /**
     * Starts no thread; the caller must still call initCacheThread before any open, read or write
     * request has an effect.
     */
    public CacheManager(Context context, int uid) {
        mAppContext = context;
        mPlayerUID  = uid;
        mCacheRandomAccess = new CacheRandomAccess(this, uid, context);
    }

    /**
     * mediaUrl must be non-null, since startsWith is called on it; any string starting with "http"
     * counts as remote, https included.
     */
    public void setMediaUrl(String mediaUrl) {
        mMediaUrl = mediaUrl;
        if(mMediaUrl.startsWith("http") || mMediaUrl.startsWith("https")) {
            String cacheFile = getCacheFileName(mMediaUrl);
            String folder = VodConfig.getInstance().getCacheDir();
            // The folder and the name are joined with no separator, so the configured cache
            // directory must end with one.
            mCacheFilePath = folder + cacheFile;
            mLocalFile = false;
        } else {
            mCacheFilePath = mMediaUrl;
            mLocalFile = true;
        }

        // isValidCache may itself delete an orphaned file or a stale preference entry before this
        // result is used.
        int cacheType = isValidCache(mMediaUrl);
        if(cacheType == CacheManager.FILE_CACHE_PORTION){
            Map<String,Object> map = CacheDataInfoManager.getInstance().getCacheDataInfo(getCacheFileName(mMediaUrl));
            // The range record can disappear between isValidCache and this second lookup; if it
            // does, the URL is treated as uncached.
            if(map == null)
            {
                TLog.info(this,"Get cache data info failed! delete cache data info mPlayerUID:"+mPlayerUID);
                CacheDataInfoManager.getInstance().removeCacheDataInfo(getCacheFileName(mMediaUrl));
                cacheType = CacheManager.FILE_CACHE_NO;
            }
            else
            {
                // The stored record holds a Long "video_len" and a list of maps with Long "offset"
                // and "len"; for example, offset 1000 and len 500 become a BufferZone from 1000 to
                // 1500.
                long v_len = (Long)map.get("video_len");
                List l = (List)map.get("cache_data_info");
                mCacheRandomAccess.setMediaSizeInByte(v_len);
                // The zone list is cleared first so that ranges from the previous URL do not stay
                // mixed in with this one's.
                mCacheRandomAccess.clearZoneList();
                for(Object bufferInFo : l){
                    Map m = (Map)bufferInFo;
                    long offset = (Long)m.get("offset");
                    long len = (Long)m.get("len");
                    BufferZone bufferZone = new BufferZone(offset,offset+len);
                    mCacheRandomAccess.addBufferZone(bufferZone);
                }
                TLog.info(this,"Portion cache, update video len and ranges. url:"+mMediaUrl+", mPlayerUID:"+mPlayerUID);
            }
        }
        // Type and URL are passed on only after the size and ranges are loaded.
        mCacheRandomAccess.setCacheType(cacheType);
        mCacheRandomAccess.setMediaUrl(mMediaUrl);

    }

    public void setVodPlayerCallback(WeakReference<IVodPlayer.Callback> callback) {
        mCacheRandomAccess.setVodPlayerCallback(callback);
    }

    public String getMediaUrl() {
        return mMediaUrl;
    }

    public String getCacheFilePath() {
        return mCacheFilePath;
    }

    public Handler getCacheHandler() {
        return mCacheHandler;
    }


    /**
     * A path counts as cache only if it exists, is readable and is non-empty, so a zero-length
     * file is treated like no file; a null or empty path gives false.
     */
    private static boolean checkAvailableCache(String csFile)
    {
        if(csFile == null || csFile.length() == 0) return false;
        File fs = new File(csFile);
        long fileLen = fs.length();
        boolean fileExist = fs.exists();
        boolean canRead = fs.canRead();
        TLog.info(TAG, String.format("path:%s, exists:%s, canRead:%s, length:%d", csFile, fileExist?"true":"false", canRead?"true":"false", fileLen));
        if(fileExist && canRead && fileLen > 0) {
            return true;
        } else {
            return false;
        }
    }

    // Returns the cache status of the url
    public int isValidCache(String formerUrl) {
        // Remote URLs: an invalid file gives NO and drops any preference entry and range record; a
        // valid file with an entry gives COMPLETE; a valid file with only a range record gives
        // PORTION; a valid file with neither is deleted and gives NO. Local paths give COMPLETE or
        // NO based on the file alone.
        if(formerUrl.startsWith("http") || formerUrl.startsWith("https")) {
            // Check cache map exist
            String cacheFile = getCacheFileName(formerUrl);
            String mapName = VodConfig.getInstance().getCacheMap();
            // Mode 0 is Context.MODE_PRIVATE; the map's keys are cache file names and true marks a
            // complete download.
            SharedPreferences spCacheMap = mAppContext.getSharedPreferences(mapName, 0);//Context.MODE_PRIVATE
            boolean hasEntry = spCacheMap.getBoolean(cacheFile, false);
            //Check raw file is valid
            String rawCSFile = getCacheFilePathByURL(formerUrl);
            boolean rawFileValid = checkAvailableCache(rawCSFile);
            if (!rawFileValid) {
                if (hasEntry) {
                    // apply() writes the removal asynchronously; the in-memory map changes at
                    // once.
                    spCacheMap.edit().remove(cacheFile).apply();
                    CacheDataInfoManager.getInstance().removeCacheDataInfo(cacheFile);
                    TLog.info(this, "File:invalid, SharedPreferences:true, need to update SharedPreferences mPlayerUID:"+mPlayerUID);
                }else{
                    TLog.info(this, "File:invalid, SharedPreferences:false mPlayerUID:"+mPlayerUID);
                }
                return CacheManager.FILE_CACHE_NO;
            }else{
                if(hasEntry){
                    TLog.info(this, "File:valid, SharedPreferences:true mPlayerUID:"+mPlayerUID);
                    return CacheManager.FILE_CACHE_COMPLETE;
                }else{
                    Map<String,Object> map = CacheDataInfoManager.getInstance().getCacheDataInfo(cacheFile);
                    if(map != null){
                        TLog.info(this, "File:valid, SharedPreferences:false,Portion:true mPlayerUID:"+mPlayerUID);
                        return CacheManager.FILE_CACHE_PORTION;
                    }else{
                        File rawFile = new File(rawCSFile);
                        // With no preference entry and no range record, nothing says which bytes
                        // are valid, so the file cannot be reused and is deleted.
                        rawFile.delete();
                        TLog.info(this, "File:valid, SharedPreferences:false,Portion:false remove file mPlayerUID:"+mPlayerUID);
                        return CacheManager.FILE_CACHE_NO;
                    }
                }
            }
        }else{
            //Local file
            boolean rawFileValid = checkAvailableCache(formerUrl);
            TLog.info(this, String.format("%s%s = %s, mPlayerUID:%d", "isValidCache", "(" + formerUrl + ")",rawFileValid?"true":"false", mPlayerUID));
            return rawFileValid ? CacheManager.FILE_CACHE_COMPLETE : CacheManager.FILE_CACHE_NO;
        }

    }

    public static String getCacheFilePathByURL(String url) {
        // Returns null when the digest name is null or empty, or when any exception is thrown
        // while the path is built.
        try {
            String fileName = getCacheFileName(url);
            String folder = VodConfig.getInstance().getCacheDir();
            if (fileName == null || fileName.equals("")) {
                TLog.error(null, "video cache path is null,video url:"+url);
                return null;
            } else {
                StringBuilder sb = new StringBuilder(folder);
                sb.append(fileName);
                TLog.info(TAG, String.format("url: %s, len:%d\nmd5URL:%s\nresult:%s", url, url.length(), fileName, sb.toString()));
                return sb.toString();
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return null;
    }

    /**
     * Calling this again while the thread exists does nothing. Each message is handed to
     * CacheRandomAccess.handleMessage on this background-priority thread, so cache file work runs
     * one message at a time.
     */
    public void initCacheThread() {
        if(mCacheThread == null) {
            mCacheThread = new HandlerThread("cacheThread", Process.THREAD_PRIORITY_BACKGROUND);
            mCacheThread.start();
            mCacheHandler = new Handler(mCacheThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    mCacheRandomAccess.handleMessage(msg);
                }
            };
            TLog.info(this, "initCacheThread() success mPlayerUID:"+mPlayerUID);
        }
    }

    public void quitCacheThread() {
        TLog.info(this,"enter quitCacheThread mPlayerUID:"+mPlayerUID);
        // The handler is cleared under the lock first, so concurrent post calls see null and drop
        // their work; queued messages, including unwritten buffers and pending reads, are
        // discarded.
        synchronized(this){
            if(mCacheHandler != null){
                mCacheHandler.removeCallbacksAndMessages(null);
                mCacheHandler = null;
            }
        }
        if(mCacheThread != null) {
            mCacheThread.quit();
            mCacheThread = null;
        }
        // CacheRandomAccess is shut down only after the looper has been told to quit.
        mCacheRandomAccess.quit();
        TLog.info(this, "leave quitCacheThread mPlayerUID:"+mPlayerUID);
    }

    // Delete temp files
    public void deleteFilesAndIndex(int mode) {
        // The preference editor is opened for every mode, but changes are applied only inside the
        // branches that delete something.
        String folder = VodConfig.getInstance().getCacheDir();
        String mapName = VodConfig.getInstance().getCacheMap();
        SharedPreferences.Editor cacheMap = mAppContext.getSharedPreferences(mapName, 0).edit();//Context.MODE_PRIVATE
        if (mode == DELETE_ALL_MODE || mode == DELETE_STRATEGY_MODE) {
            File vodFileFolder = new File(folder);
            File[] files = vodFileFolder.listFiles();
            // listFiles returns null when the folder is missing or cannot be listed; in that case
            // nothing is deleted and the map is left untouched.
            if (files == null) {
                return;
            } else if(mode == DELETE_ALL_MODE) {
                for(File file : files){
                    String filename = file.getName();
                    // The suffix is the text after the last '.', or the whole name when there is
                    // none (lastIndexOf gives -1, +1 gives 0); for example, "a.json" gives "json".
                    // JSON files are skipped here and the range records are cleared through
                    // removeJsonFile.
                    String suffix = filename.substring(filename.lastIndexOf(".") + 1);
                    if(file != null && !file.isDirectory() && !suffix.equals("json")) {
                        file.delete();
                    }
                }
                cacheMap.clear().apply();
                CacheDataInfoManager.getInstance().removeJsonFile();
                TLog.info(this, "video cache removeAllFile mPlayerUID:"+mPlayerUID);
            } else if(mode == DELETE_STRATEGY_MODE){
                // Over the size limit, delete the oldest 40% of the files
                long fileLength = 0;
                // Only regular files are summed, JSON files included.
                for (int i = 0; i < files.length; i++) {
                    if (files[i] != null && files[i].isFile()) {
                        fileLength += files[i].length();
                    }
                }
                if(fileLength > MAX_CACHE_LENGTH) {
                    // The count uses all folder entries: for example, 10 entries give (int)(4.0 +
                    // 1) = 5. Directories or JSON files among the oldest five are skipped but
                    // still count, so fewer may actually go.
                    int removeNum = (int) (0.4 * files.length + 1);
                    // Sorted by lastModified in ascending order, so index 0 is the oldest entry.
                    Arrays.sort(files, new Comparator<File>() {
                        public int compare(File f1, File f2) {
                            return Long.valueOf(f1.lastModified()).compareTo(
                                    f2.lastModified());
                        }
                    });

                    for (int i = 0; i < removeNum; i++) {
                        String filename = files[i].getName();
                        String suffix = filename.substring(filename.lastIndexOf(".") + 1);
                        if (files[i].isFile() && !suffix.equals("json")){
                            files[i].delete();
                            // Preference keys and range-record keys are the file names themselves,
                            // which are the MD5 names.
                            cacheMap.remove(files[i].getName());
                            CacheDataInfoManager.getInstance().removeCacheDataInfo(filename);
                        }
                    }
                    // A single apply commits all the removals collected in the loop.
                    cacheMap.apply();
                    TLog.info(this, "video cache removeFile success,remove num is " + removeNum + ", mPlayerUID:"+mPlayerUID);
                }
            }
        }
        else if(mode == DELETE_CURRENT_MODE) {
            // Requires setMediaUrl to have run first, because mCacheFilePath is used to build the
            // File.
            if (!mLocalFile) {
                File currFile = new File(mCacheFilePath);
                currFile.delete();
                cacheMap.remove(currFile.getName()).apply();
                CacheDataInfoManager.getInstance().removeCacheDataInfo(currFile.getName());
                TLog.info(this,"video cache deleted:"+mMediaUrl + ", mPlayerUID:"+mPlayerUID);
            }
        }
    }

    /**
     * Works like DELETE_ALL_MODE but needs no instance; commit() writes the cleared map
     * synchronously, unlike the apply() calls elsewhere.
     */
    public static void deleteCache(Context context) {
        String folder = VodConfig.getInstance().getCacheDir();
        String mapName = VodConfig.getInstance().getCacheMap();
        File vodFileFolder = new File(folder);
        File[] files = vodFileFolder.listFiles();
        if(files == null) {
            return;
        }

        for(File file : files) {

            String filename = file.getName();
            String suffix = filename.substring(filename.lastIndexOf(".") + 1);
            if (file != null && !file.isDirectory() && !suffix.equals("json")) {
                file.delete();
            }
        }

        SharedPreferences cacheMap = context.getSharedPreferences(mapName, 0);//Context.MODE_PRIVATE
        cacheMap.edit().clear().commit();
        CacheDataInfoManager.getInstance().removeJsonFile();
    }

    public static String getCacheFileByURL(Context context, String url) {
        //Valid url checking
        if(url == null || url.length() == 0)return null;
        String md5FileName = getCacheFileName(url);
        String mapName = VodConfig.getInstance().getCacheMap();
        //Check item
        SharedPreferences spCacheMap = context.getSharedPreferences(mapName, 0);//Context.MODE_PRIVATE
        boolean hasEntry = spCacheMap.getBoolean(md5FileName, false);
        if(hasEntry) {
            String folder = VodConfig.getInstance().getCacheDir();
            String csFile = new StringBuilder(folder).append(md5FileName).toString();
            //Check item
            boolean isValid = checkAvailableCache(csFile);
            if(isValid)
            {
                return csFile;
            }
        }
        return null;
    }

    public static long getCacheFolderSize(){
        // Sums only the top-level regular files in the cache folder, JSON files included; returns
        // 0 when the folder cannot be listed.
        long fileLength = 0;
        String folder = VodConfig.getInstance().getCacheDir();
        File vodFileFolder = new File(folder);
        File[] files = vodFileFolder.listFiles();
        if(files == null) {
            return 0;
        }
        for (int i = 0; i < files.length; i++) {
            if (files[i] != null && files[i].isFile()) {
                fileLength += files[i].length();
            }
        }
        return fileLength;
    }

    public long getCacheFileSize(String url) {
        // The size is known only for the current URL, set from a stored record in setMediaUrl or
        // by createCacheFile; any other URL gives -1.
        if(url.equals(mMediaUrl))
            return mCacheRandomAccess.mMediaSizeInByte;
        return -1;
    }

    public void createCacheFile(String url, long sizeInByte){
        synchronized(this){
            // Calls for a URL other than the current one are ignored. The size is stored before
            // the message is posted so the cache thread sees it. The folder-count check is queued
            // on LightService even when the cache thread is not running.
            if(url.equals(mMediaUrl)) {
                if(mCacheHandler != null) {
                    mCacheRandomAccess.setMediaSizeInByte(sizeInByte);
                    mCacheHandler.sendMessage(Message.obtain(null, MSG_WRITE_CACHE_CREATE, url));
                }
                LightService.getInstance().execute(mRunnableCheckCacheFolder);
            }
        }
    }

    public void writeCacheFile(long offset, byte[] data){
        synchronized(this){
            // Writes are queued in call order and applied in that order on the cache thread; when
            // the thread is not running, the data is dropped without any signal.
            if(mCacheHandler != null) {
                Message msg = Message.obtain(null,MSG_WRITE_CACHE_BUFFER);
                Bundle bundle = new Bundle();
                bundle.putLong("pos", offset);
                bundle.putByteArray("data", data);
                msg.setData(bundle);
                mCacheHandler.sendMessage(msg);
            }
        }
    }

    public void openCacheFile(String url, int mode){
        synchronized(this) {

            if(mCacheHandler != null){
                // The mode travels as arg1 and the URL as obj.
                mCacheHandler.sendMessage(Message.obtain(null, MSG_CACHE_OPEN_RESOURCE, mode, 0, url));
            }

        }
    }

    public void closeCacheFile() {
        synchronized(this) {

            if(mCacheHandler != null) {
                mCacheHandler.sendEmptyMessage(MSG_CACHE_CLOSE_RESOURCE);
            }

        }
    }

    public void readCacheFile(long pos, long len){
        synchronized(this) {
            // Unlike retries, plain reads are never removed from the queue, so each one posted is
            // handled in turn.
            if(mCacheHandler != null) {
                mCacheHandler.sendMessage(readMessage(MSG_READ_DATA, pos, len));
            }
        }
    }

    // Retry read cache arrived, discard prior message
    public void retryReadCacheFile(long pos, long len){
        synchronized(this) {
            if(mCacheHandler != null){
                // Only the newest retry stays queued; earlier retries not yet handled are removed,
                // while plain reads are left alone.
                mCacheHandler.removeMessages(MSG_READ_DATA_RETRY);
                mCacheHandler.sendMessage(readMessage(MSG_READ_DATA_RETRY, pos, len));
            }
        }
    }

    // Position and length go as longs in a Bundle, as writeCacheFile's position does.
    private static Message readMessage(int what, long pos, long len) {
        Message msg = Message.obtain(null, what);
        Bundle bundle = new Bundle();
        bundle.putLong("pos", pos);
        bundle.putLong("len", len);
        msg.setData(bundle);
        return msg;
    }

    public boolean checkCacheFileExist(String url) {
        // True for any readable, non-empty file at the hashed path, whether the download is
        // partial or complete.
        String csFile = getCacheFilePathByURL(url);
        return checkAvailableCache(csFile);
    }

    /**
     * Runs inspectCacheFolder with this instance's context; createCacheFile queues it on
     * LightService each time a new cache file starts.
     */
    private final Runnable mRunnableCheckCacheFolder = new Runnable(){

        @Override
        public void run() {
            inspectCacheFolder(mAppContext);
        }

    };

    private static void inspectCacheFolder(Context context){
        // Count-based pruning: once there are at least cacheFilesMaxCount cache files, the oldest
        // are deleted until half the limit remains. For example, a limit of 20 with 23 files gives
        // removeNum = 23 - 10 = 13, leaving 10; an odd limit of 21 also halves to 10.
        String folder = VodConfig.getInstance().getCacheDir();
        String mapName = VodConfig.getInstance().getCacheMap();
        int removeNum;
        int cacheFilesMaxCount = VodConfig.getInstance().getCacheFilesMaxCount();
        File vodFileFolder = new File(folder);
        if (!vodFileFolder.exists()) {
            TLog.error(TAG, "file not exist");
            return;
        }

        File [] tempFiles = vodFileFolder.listFiles();
        if (tempFiles == null) {
            TLog.error(TAG, "list file is empty");
            return;
        }
        // Filtering can only shrink the list, so a raw entry count below the limit means the
        // filtered count is below it too, and the filtering can be skipped.
        if(tempFiles.length < cacheFilesMaxCount)
            return;

        List<File> files = new ArrayList<File>(tempFiles.length);
        for (File file : tempFiles) {
            String filename = file.getName();
            String suffix = filename.substring(filename.lastIndexOf(".") + 1);
            if (file.isFile() && !suffix.equals("json")) {
                files.add(file);
            }
        }

        if(files.size() < cacheFilesMaxCount)
            return;

        Collections.sort(files, new Comparator<File>() {

            @Override
            public int compare(File file1, File file2) {
                long l1 = file1.lastModified();
                long l2 = file2.lastModified();
                // Files are ordered oldest first by lastModified, using comparisons rather than
                // subtraction of the two longs.
                return (l1 == l2) ? 0 : (l1 > l2 ? 1 : -1);
            }
        });

        SharedPreferences frefCacheMap = context.getSharedPreferences(mapName, 0);//Context.MODE_PRIVATE
        SharedPreferences.Editor cacheMap = frefCacheMap.edit();
        removeNum = files.size() - (cacheFilesMaxCount >> 1);
        for(int i = 0; i < removeNum; i++){
            File file = files.get(i);
            Date date = new Date(file.lastModified());
            // The formatted date is used only in the log line.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            TLog.info(TAG, String.format("remove cache file: %s, %s, %d", file.getName(), sdf.format(date), file.lastModified()));
            file.delete();
            // Each file's preference entry and range record are removed together with the file, so
            // isValidCache will not later report it as cached.
            cacheMap.remove(file.getName()).apply();
            CacheDataInfoManager.getInstance().removeCacheDataInfo(file.getName());
        }
    }

    // According to the md5 of mediaurl
    public static String getCacheFileName(String mediaUrl) {
        // The same URL always gives the same name, so every instance and player finds the same
        // cache file for it.
        return FileCheckUtil.getMD5String(mediaUrl);
    }

    /**
     * Exposes the size threshold used by DELETE_STRATEGY_MODE.
     */
    public long getMaxCacheLength() {
        return MAX_CACHE_LENGTH;
    }

}
