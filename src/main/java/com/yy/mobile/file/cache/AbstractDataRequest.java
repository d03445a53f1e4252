/*
 * Base for requests that read or write files in a data directory on external storage. getDataDir
 * creates the directory named by dataSource under the storage root on first use and caches it
 * under a lock. getDataFile joins that directory with a file name that hashKey derives from the
 * key; subclasses change the name through buildFile or getDataFile. readStream fills a buffer from
 * a shared pool with exactly a given number of bytes.
 */
package com.yy.mobile.file.cache;

import android.os.Build;
import android.os.Environment;

import com.yy.mobile.file.AbstractFileRequest;
import com.yy.mobile.file.FileRequestException;
import com.yy.mobile.file.NoExternalStorageException;
import com.yy.mobile.http.ByteArrayPool;
import com.yy.mobile.util.log.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public abstract class AbstractDataRequest<T> extends AbstractFileRequest<T> {
	
	/** 缓存缓冲池 */
    protected static final ByteArrayPool bytePool = new ByteArrayPool(4096);
    
    /**
     * Supplies the directory and the key; it must be set before getDataDir or getKey is used.
     */
    protected DataSource dataSource;
    
    /** 数据目录 */
    protected File dataDir;
    
    /** 数据目录的锁 */
    protected final Object lock = new Object();
    
    /** 
     * 获取数据目录
     */
    public File getDataDir() throws FileRequestException {
    	// The lock makes concurrent first calls create and cache a single directory. If creation
    	// throws, dataDir stays null and the next call tries again.
    	synchronized (lock) {
			if (null == dataDir) {				
				dataDir = createDataDir(dataSource.getDataDirectory());
			}
			return dataDir;
		}
    }    
    
    /**
     * 获取请求缓存文件
     */
    public File getDataFile(String key) throws FileRequestException {
    	if (!Logger.isDebugEnabled()) {
    		Logger.verbose("FileRequest", "Data file key=" + key);
    	}
    	return buildFile(getDataDir(), key);
    }
    
    protected File buildFile(File parent, String child) {
    	return new File(parent, hashKey(child));
    }
    
    protected static byte[] readStream(InputStream is, int len) throws IOException {
    	byte[] data = bytePool.getBuffer(len);
        int dataLen = 0;
        int count;
        // Loops because read can return fewer bytes than asked for. Stops at len bytes or at end
        // of stream.
        while (dataLen < len && (count = is.read(data, dataLen, len - dataLen)) != -1) {
            dataLen += count;
        }
        // A short stream, for example 100 of 120 bytes, raises IOException instead of returning a
        // partial buffer.
        if (dataLen != len) {
            throw new IOException("Expected " + len + " bytes, read " + dataLen + " bytes");
        }
        return data;
    }
    
    protected String hashKey(String key) {
        // Splits the key at half its length and joins the two String hash codes as decimal text:
        // "abcd" gives "3105" and "3169", so the name is "31053169". An empty key gives "00".
        // Different keys can produce the same name.
        final int keyLen = key.length();
        int keyIndex = keyLen / 2;
        String key_1 = key.substring(0, keyIndex);
        String key_2 = key.substring(keyIndex);
        String offsetKeys = String.valueOf(key_1.hashCode()) + String.valueOf(key_2.hashCode());
        return offsetKeys;
    }
    
    /**
     * 创建数据文件目录
     * @param directory 相对于外存根目录的路径
     */
    public static File createDataDir(String directory) throws NoExternalStorageException {
    	String cachePath;
        // Uses external storage when it is mounted, or when it is not removable even if unmounted;
        // otherwise it fails.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !isExternalStorageRemovable()) {
        	cachePath = getExternalCacheDir().getPath();
        } else {
        	// 不支持外存, 证明无起码文件保存能力
            throw new NoExternalStorageException();
        }        

        File file = new File(cachePath + File.separator + directory);
		// Creates missing parent directories too; an existing directory is reused.
		if (!file.exists() && !file.mkdirs()) {
			Logger.error("FileRequest", "Can't create data dir : %s", file.getAbsolutePath());
			throw new NoExternalStorageException();
		}
        return file;
    }
    
    /** 判断外存可移除 */
    protected static boolean isExternalStorageRemovable() {
        // Below API level 9 storage counts as removable, so only a mounted state allows use there.
        if (Build.VERSION.SDK_INT >= 9) {
            return Environment.isExternalStorageRemovable();
        }
        return true;
    }
    
    /** 获取外存根目录 */
    protected static File getExternalCacheDir() {
        File sdCardRootDir = Environment.getExternalStorageDirectory();
        // Directories go directly under the storage root, not under an app-specific cache folder.
        return new File(sdCardRootDir.getPath());
    }

}
