/*
 * Keeps small recent-item lists as Java-serialized ArrayLists in the app's internal files
 * directory, one file per cache name. addRecentItem reads the list, moves or appends the key to
 * the end, trims the list to ten and writes it back whole. getRecentItems returns the stored list
 * as read, which is null when the file is missing or unreadable. deleteCacheFile removes a cache
 * file by name.
 */
package com.yy.bimodule.music.network;

import android.content.Context;

import com.yy.commonutil.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class FileCache {

    /**
     * The most recent key sits at the end, and a repeated key moves to the end instead of
     * appearing twice. Example: with 10 keys stored, a new key is appended and index 0, the
     * oldest, is dropped.
     */
    public static void addRecentItem(Context context, String cache_name, String key) {
        String cache_path = context.getFilesDir().getAbsolutePath() + File.separator + cache_name;
		ArrayList<String> names = null;
		try {
			// readObject returns null for a missing or corrupt file, which starts a fresh list
			// below.
			names = (ArrayList<String>) readObject(cache_path);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (names == null) {
			names = new ArrayList<>();
		} else {
			if (names.contains(key)) {
				names.remove(key);
			}
		}
		names.add(key);
		// The list grows by at most one per call, so dropping a single item keeps it at ten.
		if (names.size() > 10) {
			names.remove(0);
		}
		writeObject(names, cache_path);
    }

    /**
     * readObject swallows read errors and returns null, so this returns null for a missing file;
     * the catch only turns a failed cast into an empty list.
     */
    public static ArrayList<String> getRecentItems(Context context, String cache_name) {
        String cache_path = context.getFilesDir().getAbsolutePath() + File.separator + cache_name;
		try {
			return (ArrayList<String>) readObject(cache_path);
		} catch (Exception e) {
		    return new ArrayList<>();
		}
    }

    public static void deleteCacheFile(Context context, String fileName) {
        String path =  context.getFilesDir().getAbsolutePath() + File.separator + fileName;
        FileUtil.deleteFile(path);
    }

    /**
     * Returns false for a non-Serializable object, a null or empty path, or any write error; the
     * second close in finally does nothing after the first.
     */
    private static boolean writeObject(Object obj, String path) {
        if ((obj instanceof Serializable) && path != null && path.length() > 0) {
            ObjectOutputStream oos = null;
            try {
                // FileOutputStream truncates any existing file, so the new list replaces the old
                // one.
                oos = new ObjectOutputStream(new FileOutputStream(path));
                oos.writeObject(obj);
                oos.flush();
                oos.close();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                if (oos != null) {
                    try {
                        oos.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns null after logging on any failure, including a missing file or a class mismatch.
     */
    private static Object readObject(String path) {
        ObjectInputStream ois = null;
        Object obj = null;
        try {
            ois = new ObjectInputStream(new FileInputStream(path));
            obj = ois.readObject();
            ois.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (Exception ignored) {
                }
            }
        }
        return obj;
    }
}
