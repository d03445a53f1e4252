/*
 * Keeps a single list of MusicEntry items and downloads each one to a local file through
 * MusicFileLoader, passing itself as the loader's callback. Each callback carries a key that is
 * matched against entry URLs; the matching entry's state and progress are updated and then every
 * registered DownloadListener is told. Files go into the directory named by the MusicService
 * session key, named by the md5 of the URL plus an extension derived from it. init must run first,
 * because every failure path reads a string resource through the stored context.
 */
package com.yy.bimodule.music;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.yy.bimodule.music.bean.MusicEntry;
import com.yy.bimodule.music.fileloader.DownloadCallback;
import com.yy.bimodule.music.fileloader.MusicFileLoader;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * 支持从队列中下载音乐到本地
 */
public class MusicDownloader implements DownloadCallback {
    /**
     * Null until init is called; startDownload's failure branches dereference it.
     */
    private Context mContext;
    // 状态: 0 未下载, 1 下载中, 2 已完成, 3 失败
    private List<MusicEntry> entries = new ArrayList<>();
    /**
     * Listeners are notified in registration order; addListener refuses duplicates.
     */
    private List<DownloadListener> listeners = new ArrayList<>();

    /**
     * The holder class is initialised, and the instance built, on the first getInstance call,
     * which the JVM performs once.
     */
    private static class InstanceHolder {
        static final MusicDownloader INSTANCE = new MusicDownloader();
    }

    private MusicDownloader() {
    }

    public static MusicDownloader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static void init(Context context) {
        // Keeping the application context rather than the one passed avoids the singleton holding
        // a shorter-lived context.
        getInstance().mContext = context.getApplicationContext();
    }

    @Override
    public void onStart(String key) {
        // Keys that match no entry, for example after clearAll, are dropped without notifying
        // anyone.
        MusicEntry entry = findEntry(key);
        if (entry != null) {
            entry.setProgress(0);
            entry.setState(1);
            Log.d("MusicDownloader", "start:" + key);
            notifyStart(entry);
        }
    }

    @Override
    public void onError(String key, String error) {
        MusicEntry entry = findEntry(key);
        if (entry != null) {
            // Failure resets the entry to state 3 with progress 0, which lets a later addEntry
            // start it again.
            entry.setProgress(0);
            entry.setState(3);
            Log.d("MusicDownloader", "fail:" + key);
            notifyFail(entry, error);
        }
    }

    @Override
    public void onProgress(String key, int progress) {
        MusicEntry entry = findEntry(key);
        if (entry != null) {
            entry.setProgress(progress);
            // Every progress report also forces state 1, even if an earlier callback set another
            // state.
            entry.setState(1);
            notifyProgress(entry, progress);
        }
    }

    @Override
    public void onFinished(String key, String filePath) {
        MusicEntry entry = findEntry(key);
        if (entry != null) {
            Log.d("MusicDownloader", key + "-" + filePath);
            // The path reported by the loader is stored on the entry for later playback.
            entry.setProgress(100);
            entry.setState(2);
            entry.setLocalPath(filePath);
            notifyComplete(entry, filePath);
        }
    }

    private void notifyStart(MusicEntry entry) {
        for (DownloadListener listener : listeners) {
            listener.onStart(entry);
        }
    }

    private void notifyFail(MusicEntry entry, String error) {
        for (DownloadListener listener : listeners) {
            listener.onFail(entry, error);
        }
    }

    private void notifyProgress(MusicEntry entry, int progress) {
        for (DownloadListener listener : listeners) {
            listener.onProgress(entry, progress);
        }
    }

    private void notifyComplete(MusicEntry entry, String filePath) {
        for (DownloadListener listener : listeners) {
            listener.onComplete(entry, filePath);
        }
    }


    public void addListener(DownloadListener listener) {
        // Uses the listener's equals; registering the same listener twice has no effect.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DownloadListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public interface DownloadListener {
        void onStart(MusicEntry entry);

        void onFail(MusicEntry entry, String error);

        void onProgress(MusicEntry entry, int progress);

        void onComplete(MusicEntry entry, String filePath);
    }

    /**
     * A new entry is appended and started. An entry already listed (by MusicEntry's equals) is
     * restarted only when the passed object's own state is 0 or 3; it then copies the stored
     * entry's state and progress. Otherwise the call returns. For example, a retry with a passed
     * state of 3 while the stored entry is also 3 copies 3, then startDownload sets both to 1.
     * Later callbacks update only the stored object that findEntry returns.
     */
    public void addEntry(MusicEntry entry) {
        MusicEntry finded;
        if (entries.contains(entry)) {
            if (entry.getState() == 0 || entry.getState() == 3) {
                int index = entries.indexOf(entry);
                finded = entries.get(index);
                entry.setState(finded.getState());
                entry.setProgress(finded.getProgress());
            } else {
                return;
            }
        } else {
            entries.add(entry);
            finded = entry;
        }
        startDownload(entry, finded);
    }

    /**
     * Needs a callback, a non-empty session key, a non-empty URL and a non-empty local path; if
     * any is missing, both entry objects get state 3 and listeners are notified of the failure.
     */
    private void startDownload(MusicEntry entry, MusicEntry finded) {
        if (MusicCallbackHolder.getCallback() != null) {
            if (!TextUtils.isEmpty(MusicCallbackHolder.getCallback().getSessionKey())) {
                if (!TextUtils.isEmpty(entry.getMusicUrl())) {
                    String localPath = getLocalPath(entry.getMusicUrl());
                    if (!TextUtils.isEmpty(localPath)) {
                        entry.setState(1);
                        finded.setState(1);
                        // Both objects are marked 1 before the loader starts; its callbacks come
                        // back to onStart, onProgress, onFinished or onError with the URL as key.
                        MusicFileLoader.INSTANCE.downloadFile(localPath, entry.getMusicUrl(), false, true, this);
                    } else {
                        if (listeners != null) {
                            entry.setState(3);
                            finded.setState(3);
                            notifyFail(entry, mContext.getString(AppResources.StringRes.file_loader_local_path_error));

                        }
                    }
                } else {
                    if (listeners != null) {
                        entry.setState(3);
                        finded.setState(3);
                        notifyFail(entry, mContext.getString(AppResources.StringRes.file_loader_url_error));
                    }
                }
            } else {
                if (listeners != null) {
                    entry.setState(3);
                    finded.setState(3);
                    notifyFail(entry, mContext.getString(AppResources.StringRes.file_loader_local_path_error));
                }
            }
        } else {
            if (listeners != null) {
                entry.setState(3);
                finded.setState(3);
                notifyFail(entry, mContext.getString(AppResources.StringRes.file_loader_local_path_error));
            }
        }
    }

    /**
     * Linear scan that returns the first entry whose URL equals the key; an empty key, or entries
     * without a URL, never match, and null means not found.
     */
    public MusicEntry findEntry(String key) {
        if (!TextUtils.isEmpty(key)) {
            for (MusicEntry entry : entries) {
                if (!TextUtils.isEmpty(entry.getMusicUrl())) {
                    if (TextUtils.equals(key, entry.getMusicUrl())) {
                        return entry;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns "" when there is no callback, the key is empty or the session key is empty.
     * Otherwise, for ".../song.wma?t=1" it builds sessionKey/ + md5 of the whole key including the
     * query + ".wma".
     */
    public static String getLocalPath(String key) {
        String localPath = "";
        if (MusicCallbackHolder.getCallback() != null)
            if (!TextUtils.isEmpty(key)) {
                if (!TextUtils.isEmpty(MusicCallbackHolder.getCallback().getSessionKey())) {
                    String sessionKey = MusicCallbackHolder.getCallback().getSessionKey();
                    String fileName = MusicDownloader.md5(key)+MusicDownloader.getFileExtension(key);
                    File file = new File(sessionKey, fileName);
                    localPath = file.getAbsolutePath();
                }
            }
        return localPath;
    }

    /**
     * The query is cut off before matching, and matching ignores case: "a/B.MP4?x=1" becomes
     * "a/B.MP4" and gives ".mp4". An unlisted extension such as ".ogg", or an empty key, falls
     * back to ".mp3".
     */
    public static String getFileExtension(String key) {
        String exname = "";
        if (!TextUtils.isEmpty(key)) {
            String temp = key;
            // 需要把url后面带的一些?.等特殊字符处理处理
            if (key.contains("?")) {
                Log.d("MusicDownloader", "before: " + temp);
                temp = temp.substring(0, temp.indexOf("?"));
                Log.d("MusicDownloader", "after: " + temp);
            }
            if (temp.toLowerCase().endsWith(".avi")) {
                exname = ".avi";
            } else if (temp.toLowerCase().endsWith(".wma")) {
                exname = ".wma";
            } else if (temp.toLowerCase().endsWith(".rmvb")) {
                exname = ".rmvb";
            } else if (temp.toLowerCase().endsWith(".rm")) {
                exname = ".rm";
            } else if (temp.toLowerCase().endsWith(".flash")) {
                exname = ".flash";
            } else if (temp.toLowerCase().endsWith(".mp4")) {
                exname = ".mp4";
            } else if (temp.toLowerCase().endsWith(".mid")) {
                exname = ".mid";
            } else if (temp.toLowerCase().endsWith(".3gp")) {
                exname = ".3gp";
            } else if (temp.toLowerCase().endsWith(".mp3")) {
                exname = ".mp3";
            } else {
                exname = ".mp3";
            }
        } else {
            exname = ".mp3";
        }
        return exname;
    }

    /**
     * Cancels each entry's download by URL, then empties both lists, so callbacks that still
     * arrive find no entry and are dropped.
     */
    public void clearAll() {
        for (MusicEntry entry : entries) {
            if (entry != null) {
                cancelDownload(entry.getMusicUrl());
            }
        }
        entries.clear();
        listeners.clear();
    }

    public void cancelDownload(String url) {
        MusicFileLoader.INSTANCE.cancel(url);
    }


    /**
     * Digests the string's bytes in the platform default charset and appends each byte as hex of
     * its unsigned value; masking with 0xFF turns byte -1 into "ff" rather than a negative number.
     * Returns "" if MD5 is unavailable.
     */
    public static String md5(String string) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(string.getBytes());
            byte messageDigest[] = digest.digest();
            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                hexString.append(Integer.toHexString(0xFF & aMessageDigest));
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
}
