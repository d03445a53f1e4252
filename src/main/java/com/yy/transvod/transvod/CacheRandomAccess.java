/*
 * Serves one media resource to native code from a local cache file, and writes downloaded chunks
 * into that file while tracking which byte ranges are stored. handleMessage dispatches the work by
 * msg.what: 1 creates the file, 2 writes a chunk and checks whether the file is complete, 10 and
 * 11 open and close the file, 12 reads one chunk, and 13 starts a read request. readData records
 * the request state and calls mCacheManager.readCacheFile; doReadData then reads at most 16384
 * bytes, passes them to native code and asks again until the requested size is reached. Shared
 * state is guarded by synchronized(this), and stopRead works through an atomic flag checked around
 * each chunk read.
 */
package com.yy.transvod.transvod;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;

import com.yy.transvod.api.IVodPlayer;
import com.yy.transvod.api.VodConfig;
import com.yy.transvod.utils.TLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class CacheRandomAccess implements ICacheDataProvider {
    private static final String TAG = "CacheRandomAccess";

    // CacheManager实例
    private CacheManager mCacheManager = null;
    /**
     * Set by the first openResource or createBufferFile call; later calls with a different URL are
     * logged and ignored; quit clears it.
     */
    private String mMediaUrl = null;
    /**
     * Opened in "rw" mode by doOpenResource or createBufferFile, and set to null by
     * doCloseResource, quit or randomSaveFile; every reader and writer checks it for null under
     * the lock.
     */
    private RandomAccessFile mBufferFile = null;
    // 用于读取数据块的临时数组
    private byte[] mCacheData = new byte[0x4000];
    // 当前读取offset
    private long mCurrentOffset = 0;
    // 当前读取数据大小
    private long mCurrentReadDataSize = 0;
    // 请求读取数据大小
    private long mRequestedDataSize = 0;
    // 读取失败重试次数
    private int mRetryTimes = 0;
    // 停止读取数据请求
    private AtomicBoolean mCancelReadData = new AtomicBoolean(false);
    // C层接口对象，用于读取数据，和C层通信
    private long mNativeHandle = 0;
    private long mNativeCallbackHandle = 0;
    // PlayerUID
    private int mPlayerUID = 0;
    private Context mContext = null;
    // 多媒体资源的long类型字节数
    public long mMediaSizeInByte = 0;
    /**
     * Sum of the lengths of all saved chunks, overlapping ones included; it is counted before the
     * write and only logged.
     */
    private long mCacheSizeInByte = 0;
    // 是否已经下完
    private boolean mCompleteFlag = false;
    // 缓冲区段列表
    private List<BufferZone> mBufferZoneList = new ArrayList<>();
    /**
     * Wraps null until setVodPlayerCallback runs, so notifyDownloadCompleted finds no callback
     * before that.
     */
    private WeakReference<IVodPlayer.Callback> mVodPlayerCallbackRef = new WeakReference<IVodPlayer.Callback>(null);
    // 缓冲类型：0-无缓存，1-部分缓存，2-全部缓存
    private int mCacheType = 0;

    static native void nativeClassInit();

    public CacheRandomAccess(CacheManager cacheManager, int uid, Context context) {
        mContext = context;
        mCacheManager = cacheManager;
        mPlayerUID = uid;
    }

    /**
     * Type 2 marks the cache complete, so message 2 drops new chunks and doOpenResource takes the
     * media size from the file length.
     */
    public void setCacheType(int cacheType) {
        mCacheType = cacheType;
        if (mCacheType == 2)
            mCompleteFlag = true;
        else
            mCompleteFlag = false;
    }

    public void setMediaUrl(String url) {
        mMediaUrl = url;
    }

    /**
     * Messages 12 and 13 carry "pos" and "len" in their Bundle; message 2 carries "pos" and the
     * "data" bytes.
     */
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // 创建缓存文件
                synchronized (this) {
                    createBufferFile((String) msg.obj);
                }
                break;
            case 2: // 保存缓存数据
                // Once the cache is complete, incoming chunks are discarded, so a full file is
                // never rewritten.
                if (!mCompleteFlag) {
                    Bundle data = msg.getData();
                    long offset = data.getLong("pos");
                    byte[] buffdata = data.getByteArray("data");

                    synchronized (this) {
                        // Counted even if randomSaveFile then skips or fails the write; mCacheType
                        // also becomes 1 in that case.
                        mCacheSizeInByte += buffdata.length;

                        randomSaveFile(buffdata, offset);
                        mCacheType = 1;
                        // 检查视频是否全部下载完毕
                        if (isFileCacheComplete(offset, offset + buffdata.length)) {
                            // The chunk's range [offset, offset + length) was merged into the zone
                            // list; when one zone covers 0 to mMediaSizeInByte, the index is
                            // written first, then the listener is told, and then the flag stops
                            // further writes.
                            updateCacheMap();
                            notifyDownloadCompleted();

                            mCompleteFlag = true;
                            mCacheType = 2;
                        }
                    }
                }
                break;
            case 10: // 打开资源
                // msg.arg1 carries the open flags.
                doOpenResource((String) msg.obj, msg.arg1);
                break;
            case 11: // 关闭资源
                doCloseResource();
                break;
            case 12: // 读取数据
                doReadData(msg.getData().getLong("pos"), msg.getData().getLong("len"));
                break;
            case 13: // 请求数据
                readData(msg.getData().getLong("pos"), msg.getData().getLong("len"));
                break;
            default:
                break;
        }
    }

    /**
     * 打开资源
     *
     * @param resUrl
     *            资源url
     * @param flags
     *            打开模式
     */
    @Override
    public void openResource(String resUrl, int flags) {
        // The first URL binds this instance; a different URL is rejected before CacheManager is
        // asked to open anything.
        TLog.info(this, String.format("openResource(%s, %d, %d)", resUrl, flags, mPlayerUID));
        if(mMediaUrl != null && !mMediaUrl.equals(resUrl)) {
            TLog.error(this, String.format("error resource url(%s) != media url(%s) mPlayerUID: %d", resUrl,
                    mMediaUrl, mPlayerUID));
            return;
        } else {
            if (mMediaUrl == null)
                mMediaUrl = resUrl;
        }

        mCacheManager.openCacheFile(mMediaUrl, flags);
    }

    /**
     * 关闭资源
     */
    @Override
    public void closeResource() {
        TLog.info(this, "closeResource mPlayerUID: " + mPlayerUID);
        mCacheManager.closeCacheFile();
    }

    /**
     * 获得资源总大小
     *
     * @return 资源总大小
     */
    @Override
    public long getTotalSize() {
        return mMediaSizeInByte;
    }

    /**
     * 读取数据
     *
     * @param offset
     *            偏移位置
     * @param size
     *            读取数据大小
     */
    @Override
    public void readData(long offset, long size) {
        synchronized (this) {
            // A read can start only with an open file and a known media size; otherwise the call
            // counts as a retry.
            if (mBufferFile != null && mMediaSizeInByte > 0) {
                // 重置重试次数
                mRetryTimes = 0;
                // 初始化读取变量
                mCurrentOffset = offset;
                mRequestedDataSize = size;
                mCurrentReadDataSize = 0;
                // 重置停止标志
                mCancelReadData.set(false);
                // 读取所有数据
                if (mRequestedDataSize < 0) {
                    // A negative size means read to the end: with a size of 5000 and an offset of
                    // 1000, the request becomes 4000 bytes.
                    mRequestedDataSize = mMediaSizeInByte - offset;
                }
                TLog.debug(this, String.format("offset:%d, length:%d, mRequestedDataSize:%d, mPlayerUID:%d",
                        mCurrentOffset, size, mRequestedDataSize, mPlayerUID));

                mCacheManager.readCacheFile(mCurrentOffset, mRequestedDataSize);
            } else {
                // 文件还没准备好，等待重试
                ++mRetryTimes;
                // Only a successful start resets the counter, so failed calls add up across
                // requests; calls 1 to 3 are retried and the fourth gives up.
                if (mRetryTimes < 4) {
                    TLog.info(this, String.format("cache file is not opened already, try again(%d), mPlayerUID(%d).",
                            mRetryTimes, mPlayerUID));
                    mCacheManager.retryReadCacheFile(offset, size);
                } else {
                    TLog.info(this, String.format("cache file is not opened already, give up(%d), mPlayerUID(%d).",
                            mRetryTimes, mPlayerUID));
                }
            }
        }
    }

    /**
     * 结束读取数据
     */
    @Override
    public void stopRead() {
        // doReadData checks this flag before and after each chunk read, so a chunk already in
        // progress is dropped; readData clears it.
        mCancelReadData.set(true);
    }

    /**
     * 跳到指定位置
     *
     * @param offset
     *            文件位置
     * @return 跳转后的文件位置
     */
    @Override
    public long seekTo(long offset) {
        // Returns the file pointer after seeking; with no open file, or after an IOException
        // (which reports status 5), the requested offset is returned unchanged.
        TLog.info(this, String.format("seekTo(%d, %d)", offset, mPlayerUID));

        synchronized (this) {
            try {
                if (mBufferFile != null) {
                    mBufferFile.seek(offset);
                    offset = mBufferFile.getFilePointer();
                }
            } catch (IOException e) {
                e.printStackTrace();
                native_onResourceStatus(5);
            }
        }

        TLog.info(this, String.format("seekTo() = %d, %d", offset, mPlayerUID));

        return offset;
    }

    /**
     * 清除缓存
     */
    @Override
    public void clearCache() {
        // Does nothing when no manager is set.
        if (mCacheManager != null)
            mCacheManager.deleteFilesAndIndex(1);
    }

    /**
     * 是否有缓存
     *
     * @return 缓存类型
     */
    @Override
    public int hasFileCache(String url) {
        // For the bound URL this answers from memory (0, 1 or 2); any other URL is checked by
        // CacheManager.
        int ret = 0;

        if (mMediaUrl != null && mMediaUrl.equals(url)) {
            ret = mCacheType;
        } else {
            ret = mCacheManager.isValidCache(url);
        }

        return ret;
    }

    @Override
    public List<BufferZone> getCacheDataRanges() {
        // Returns a snapshot, so callers cannot change the internal list.
        return copyZoneList();
    }

    private void doOpenResource(String filePath, int flags) {
        TLog.info(this, String.format("doOpenResource(%s, %d, %d)", filePath, flags, mPlayerUID));
        String cacheFilePath = filePath;

        synchronized (this) {
            // The "http" prefix also matches https; any other path is opened as a local file.
            if (filePath.startsWith("http")) { // remote url
                cacheFilePath = CacheManager.getCacheFilePathByURL(filePath);
            } else { // local file
                cacheFilePath = filePath;
            }

            try {
                File file = new File(cacheFilePath);
                // "rw" mode creates the file if it is missing; if it can't be opened, status 3 is
                // reported.
                mBufferFile = new RandomAccessFile(file, "rw");
                // Only a fully cached file gives its length as the media size; otherwise the value
                // from setMediaSizeInByte is kept.
                if (mCacheType == 2 && mBufferFile != null) {
                    // 离线播放获取缓存文件大小
                    mMediaSizeInByte = mBufferFile.length();
                }

                TLog.info(this, String.format(
                        "open cache file. size:%d, \nurl:%s\n" + "cache:%s\n" + "mPlayerUID:%d",
                        mMediaSizeInByte, filePath, cacheFilePath, mPlayerUID));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                native_onResourceStatus(3);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        TLog.info(this, "doOpenResource() leave mPlayerUID: " + mPlayerUID);
    }

    private void doCloseResource() {
        TLog.info(this, "enter doCloseResource mPlayerUID:" + mPlayerUID);

        synchronized (this) {
            try {
                // Setting the field to null lets later reads and seeks see the file as closed.
                if (mBufferFile != null) {
                    mBufferFile.close();
                    mBufferFile = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        TLog.info(this, "leave doCloseResource mPlayerUID:" + mPlayerUID);
    }
    private void doReadData(long offset, long size) {
        // 停止读取数据
        if (mCancelReadData.get()) {
            return;
        }
        long readSize = 0;

        synchronized (this) {
            try {
                if (mBufferFile != null) {
                    mBufferFile.seek(offset);
                    // At most 16384 bytes are read, which also keeps the int cast in range.
                    if (size > mCacheData.length) {
                        size = mCacheData.length;
                    }
                    int count = mBufferFile.read(mCacheData, 0, (int) size);
                    // read returns -1 at end of file; readSize then stays 0, so no data is sent
                    // and no further read is requested, which ends the loop.
                    if (count > 0) {
                        readSize = count;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                native_onResourceStatus(5);
            } catch (ArrayIndexOutOfBoundsException e) {
                // 访问缓存文件越界
                e.printStackTrace();
                native_onResourceStatus(5);
            }
        }

        if (!mCancelReadData.get() && readSize > 0) {
            // mCacheData is reused on every call, so native code receives the same buffer each
            // time.
            native_onResourceData(offset, mCacheData, readSize);

            // 更新状态
            mCurrentOffset += readSize;
            mCurrentReadDataSize += readSize;
            // 数据没有全部读取完毕，继续读取
            if (mCurrentReadDataSize < mRequestedDataSize) {
                // Example: a request for 40000 bytes from 0 reads 16384 bytes, moves the offset to
                // 16384 and asks for the remaining 23616.
                mCacheManager.readCacheFile(mCurrentOffset, mRequestedDataSize - mCurrentReadDataSize);
            }
        }
    }

    public void clearZoneList() {
        synchronized (this) {
            mBufferZoneList.clear();
        }
    }

    /**
     * Appends without sorting or merging; the next saved chunk sorts and merges the list.
     */
    public void addBufferZone(BufferZone zone) {
        synchronized (this) {
            mBufferZoneList.add(zone);
        }
    }

    /**
     * Builds a new BufferZone for each entry, because mergeZoneList changes mEnd on the stored
     * zones in place.
     */
    public List<BufferZone> copyZoneList() {
        List<BufferZone> zoneList = new ArrayList<>();

        synchronized (this) {
            Iterator<BufferZone> iterator = mBufferZoneList.iterator();
            while (iterator.hasNext()) {
                BufferZone srcZone = iterator.next();
                BufferZone destZone = new BufferZone(srcZone.mStart, srcZone.mEnd);
                zoneList.add(destZone);
            }
        }

        return zoneList;
    }

    // 更新缓存索引
    private void updateCacheMap() {
        // Stores true under the cache file name in the SharedPreferences set named by VodConfig's
        // cache map; commit writes synchronously and its result is only logged.
        if (null == mMediaUrl) {
            return;
        }
        String url = mMediaUrl;
        String key = CacheManager.getCacheFileName(url);
        String cacheMap = VodConfig.getInstance().getCacheMap();
        SharedPreferences.Editor spEditor = mContext.getSharedPreferences(cacheMap,
                Context.MODE_PRIVATE).edit();
        spEditor.putBoolean(key, true);
        boolean success = spEditor.commit();

        TLog.info(this, String.format(
                "succeed to save cache file. result:%s\n"
                        + "mMediaSizeInByte:%d, %s\n" + "mCacheSizeInByte:%d, %s\n"
                + "mPlayerUID:%d", (success ? "true" : "false"), mMediaSizeInByte, url,
                mCacheSizeInByte, CacheManager.getCacheFilePathByURL(url), mPlayerUID));
    }

    private void notifyDownloadCompleted() {
        // Sends message 5101 with a copy of the URL, and is skipped when the callback was never
        // set, has been collected, or the URL is null.
        IVodPlayer.Callback callback = mVodPlayerCallbackRef.get();
        String msgData = mMediaUrl;
        if (callback != null && msgData != null) {
            callback.handleMessage(Message.obtain(null, 5101,
                    new String(msgData)));
        }
    }

    public void setMediaSizeInByte(long sizeInByte) {
        mMediaSizeInByte = sizeInByte;
    }

    /**
     * Checks run in order: URL binding, file already open, size limit, then path; a size of 0
     * (unknown) passes the limit check.
     */
    private void createBufferFile(String url) {
        if (mMediaUrl != null && !mMediaUrl.equals(url)) {
            TLog.error(this, String.format("resource url(%s) != media url(%s) mPlayerUID:%d", url, mMediaUrl, mPlayerUID));
            return;
        } else {
            if (mMediaUrl == null)
                mMediaUrl = url;
        }

        if (mBufferFile != null) {
            TLog.info(this, "cache file was open. mPlayerUID:" + mPlayerUID);
            return;
        }

        if (mMediaSizeInByte > mCacheManager.getMaxCacheLength()) {
            return;
        }

        String filePath = CacheManager.getCacheFilePathByURL(mMediaUrl);
        if (null == filePath) {
            TLog.error(this, "file path is null. mMediaUrl: " + mMediaUrl + "mPlayerUID: " + mPlayerUID);
            return;
        }

        File file = new File(filePath);
        try {
            if (!file.exists()) {
                // Other cache files are pruned only when this file does not exist yet; an existing
                // file is reopened so saved ranges stay usable.
                mCacheManager.deleteFilesAndIndex(2);
                // 创建文件目录
                file.getParentFile().mkdirs();
                // mkdirs creates the parent directories first, so createNewFile can succeed.
                file.createNewFile();
                TLog.info(this, String.format(
                        "create cache file. size:%d, \nurl:%s\n" + "cache:%s\n" + "mPlayerUID:%d",
                        mMediaSizeInByte, url, filePath, mPlayerUID));
            }
            mBufferFile = new RandomAccessFile(file, "rw");
        } catch (IOException exception) {
            TLog.error(this, "file.createNewFile() failed. " + exception.getMessage() + ",mPlayerUID:"
                    + mPlayerUID + ", filePath" + filePath);
            exception.printStackTrace();
        }
    }

    /**
     * Called under the lock from message 2.
     */
    private void randomSaveFile(byte[] sourceData, long offset) {
        try {
            if (mBufferFile == null) {
                TLog.error(this, "video cache mBufferFile is null,randomSaveFile exit mPlayerUID:" + mPlayerUID);
                return;
            }

            // 超过最大缓存长度，放弃缓存
            if (mMediaSizeInByte > mCacheManager.getMaxCacheLength()
                    && mBufferFile != null) {

                // Past the size limit the cache is deleted and the reference dropped, so later
                // chunks hit the null check and are not written.
                mCacheManager.deleteFilesAndIndex(1);
                mBufferFile = null;
                return;
            }

            if (mBufferFile != null) {
                // Seeking to the absolute offset lets chunks arrive in any order.
                mBufferFile.seek(offset);
                mBufferFile.write(sourceData);
            }

        } catch (FileNotFoundException e) {
            TLog.error(this, "video cache FileNotFoundException,randomSaveFile exit mPlayerUID:" + mPlayerUID);
        } catch (IOException e) {
            TLog.error(this, "video cache IOException,randomSaveFile exit mPlayerUID:" + mPlayerUID);
        }
    }

    public void setVodPlayerCallback(WeakReference<IVodPlayer.Callback> callback) {
        mVodPlayerCallbackRef = callback;
    }

    /**
     * The zone list is saved only for an incomplete cache with a known URL and size and at least
     * one zone, so it can be resumed; then the file is closed and all state is reset.
     */
    public void quit() {
        TLog.info(this, "enter quit mPlayerUID:" + mPlayerUID);

        synchronized (this) {
            if (!mCompleteFlag && mMediaUrl != null && mMediaSizeInByte > 0 && mBufferZoneList.size() > 0) {
                CacheDataInfoManager.getInstance().saveCacheDataInfo(mBufferZoneList, mMediaSizeInByte, CacheManager.getCacheFileName(mMediaUrl));
                TLog.info(this, "save not complete cache mPlayerUID:" + mPlayerUID);
            }

            if (mBufferFile != null) {
                try {
                    mBufferFile.close();
                } catch (IOException e) {
                    TLog.error(this, "video cache releaseBufferFile exception mPlayerUID:" + mPlayerUID);
                }
                mBufferFile = null;
            }
            mBufferZoneList.clear();
            mMediaSizeInByte = 0;
            mCacheSizeInByte = 0;
        }
        mMediaUrl = null;
        mCompleteFlag = false;

        TLog.info(this, "leave quit mPlayerUID:" + mPlayerUID);
    }

    /**
     * lastOffset is exclusive. Example: with a size of 100, zones [0,40) and [40,100) merge into
     * [0,100), which gives true.
     */
    private boolean isFileCacheComplete(long offset, long lastOffset) {
        // 记录新写入的数据区段
        BufferZone bufferZone = new BufferZone(offset, lastOffset);

        mBufferZoneList.add(bufferZone);
        Collections.sort(mBufferZoneList, new Comparator<BufferZone>() {
            @Override
            public int compare(BufferZone arg0, BufferZone arg1) {
                return (int) (arg0.mStart - arg1.mStart);
            }

        });

        mergeZoneList();

        // A size of 0 means unknown, so the cache never counts as complete.
        if (mMediaSizeInByte != 0 && mBufferZoneList != null && mBufferZoneList.size() == 1
                && mBufferZoneList.get(0).mStart == 0 && mBufferZoneList.get(0).mEnd == mMediaSizeInByte) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Needs the list sorted by start. Zones that touch or overlap are joined in one pass: [0,40),
     * [30,60) and [70,80) become [0,60) and [70,80).
     */
    private void mergeZoneList() {
        List<BufferZone> zoneList = new ArrayList<>();
        BufferZone lastZone = null;

        if (mBufferZoneList == null || mBufferZoneList.size() < 2) {
            return;
        }

        Iterator<BufferZone> iterator = mBufferZoneList.iterator();
        while (iterator.hasNext()) {
            BufferZone currentZone = iterator.next();
            if (lastZone == null || lastZone.mEnd < currentZone.mStart) {
                zoneList.add(currentZone);
                lastZone = currentZone;
            } else if (lastZone.mEnd < currentZone.mEnd) {
                lastZone.mEnd = currentZone.mEnd;
            }
        }

        mBufferZoneList = zoneList;
    }

    /**
     * Status 3 is sent when the file can't be opened, and status 5 when a seek or read fails.
     */
    private native void native_onResourceStatus(int status);

    private native void native_onResourceData(long offset, byte[] data, long dataSize);
}
