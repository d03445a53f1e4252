/*
 * Stores incoming streams as files in app-private storage and finds them again. copyStreamToFile
 * does every byte copy; each save method picks a folder, creates it if needed, and falls back to a
 * second folder when the first copy fails. The two audio lookups probe the two audio folders in
 * the same order saveAudioFile writes them, so a saved file is found wherever it landed.
 * createCacheFile only builds a name under the cache directory.
 */
package com.dalvitix.muslim.util;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

public class MediaFileUtils {

    /**
     * The name has the form millis-random.extension, with the random part drawn below the absolute
     * value of the timestamp cut to int: now = 5000 and a draw of 1234 give 5000-1234.mp3. Nothing
     * is created on disk.
     */
    public static File createCacheFile(Context context, String extension) {
        File dir = context.getCacheDir();
        Random random = new Random();
        long now = System.currentTimeMillis();
        return new File(dir, String.format("%d-%d.%s", now, random.nextInt(Math.abs((int) now)), extension));
    }

    /**
     * Copies until end of stream. Returns true only when the whole input was read and written, and
     * false on any exception. The output is opened first: if it cannot be, in is left unread and
     * open, so the caller can copy it elsewhere; otherwise closing the buffered wrapper also closes
     * in, so the caller's stream is consumed and closed whatever the result.
     */
    public static boolean copyStreamToFile(InputStream in, File dstFile) {
        InputStream inBuf = null;
        OutputStream outBuf = null;
        try {
            if (dstFile.exists()) {
                dstFile.delete();
            }
            outBuf = new BufferedOutputStream(new FileOutputStream(dstFile));
            inBuf = new BufferedInputStream(in);
            // Only len bytes are written, since a read may fill less than the 1 KB buffer; read
            // returns -1 only at end of stream.
            byte[] buf = new byte[1024];
            int len;
            while ((len = inBuf.read(buf)) != -1) {
                outBuf.write(buf, 0, len);
            }
            // Closing inside the try flushes the buffer, so a failed final flush is caught and
            // yields false; nulling outBuf stops the finally block from closing it again.
            outBuf.close();
            outBuf = null;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inBuf != null) {
                try {
                    inBuf.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (outBuf != null) {
                try {
                    outBuf.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an exception; removes the partial or empty destination so a failed
        // copy leaves no file under that name.
        dstFile.delete();
        return false;
    }

    /**
     * Tries the lyric folder in internal files storage first, then one under the external
     * documents directory, and returns true if either copy succeeded.
     */
    public static boolean saveLyricFile(Context context, InputStream in, String fileName) {

        boolean saveOk = false;
        try {
            File dir = new File(context.getFilesDir(), "lyric");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            saveOk = copyStreamToFile(in, new File(dir, fileName));
        } catch (Exception e) {
        }

        if (saveOk) {
            return true;
        }

        // This attempt reuses in, which the first attempt has already consumed and closed unless
        // it failed before opening its output. So the fallback only gets the data when the first
        // folder could not be written to at all.
        try {
            File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "lyric");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            saveOk = copyStreamToFile(in, new File(dir, fileName));
        } catch (Exception e) {
        }

        return saveOk;
    }

    /**
     * Same two-step save as saveLyricFile with the order swapped: the external music directory
     * first, then an internal audio folder. The same reuse of in applies to the second attempt.
     */
    public static boolean saveAudioFile(Context context, InputStream in, String fileName) {
        boolean saveOk = false;
        try {
            // getExternalFilesDir returns null when shared storage is unavailable; dir.exists()
            // then throws, and the catch moves on to the internal folder.
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            saveOk = copyStreamToFile(in, new File(dir, fileName));
        } catch (Exception e) {
        }

        if (saveOk) {
            return true;
        }

        try {
            File dir = new File(context.getFilesDir(), "audio");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            saveOk = copyStreamToFile(in, new File(dir, fileName));
        } catch (Exception e) {
        }
        return saveOk;
    }

    /**
     * Checks the external music directory, then the internal audio folder, and returns the
     * absolute path of the first existing match, or null if neither holds the file.
     */
    public static String getAudioPath(Context context, String fileName) {
        try {
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
            File file = new File(dir, fileName);
            if (file.exists()) {
                return file.getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            File dir = new File(context.getFilesDir(), "audio");
            File file = new File(dir, fileName);
            if (file.exists()) {
                return file.getAbsolutePath();
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Same lookup as getAudioPath, but returns the File itself.
     */
    public static File getAudioFile(Context context, String fileName) {
        try {
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
            File file = new File(dir, fileName);
            if (file.exists()) {
                return file;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            File dir = new File(context.getFilesDir(), "audio");
            File file = new File(dir, fileName);
            if (file.exists()) {
                return file;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
