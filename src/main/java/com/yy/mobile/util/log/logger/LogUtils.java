/*
 * Static helpers for the logger: tolerant message formatting, null-aware string checks, naming the
 * calling thread, and creating a file together with its parent directories.
 */
package com.yy.mobile.util.log.logger;

import android.os.Looper;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.log.printer.LogHelper;

import java.io.File;
import java.io.IOException;

public class LogUtils {
    private static Thread mainThread;

    public static String formatArgs(String message, Object... args) {
        try {
            // With no arguments the message is returned untouched, so a "%" inside it is never
            // interpreted.
            if (args == null || args.length == 0) {
                return message;
            } else {
                return String.format(message, args);
            }
        } catch (Exception e) {
            // A mismatched pattern, such as "%d" with a String argument, makes String.format
            // throw; the raw message is returned instead, and the error is logged only in
            // debuggable builds.
            if (BasicConfig.getInstance().isDebuggable()) {
                LogHelper.log("E/:", "Utils format error:", e, message);
            }
        }
        return message;
    }

    /**
     * Only null and "" count as empty; a string of spaces does not. The result is boxed and is
     * unboxed at call sites.
     */
    public static Boolean isEmpty(String str) {
        return str == null || str.equals("");
    }

    /**
     * return true if the 2 strings are equal;
     */
    public static boolean equal(String str1, String str2) {
        return equal(str1, str2, false);
    }

    /**
     * return true if the 2 strings are equal; ignoreCase为true时忽略大小写
     */
    public static boolean equal(String str1, String str2, boolean ignoreCase) {
        // Two nulls are equal; exactly one null is not.
        if (str1 == null || str2 == null) {
            if (str1 == null && str2 == null) {
                return true;
            } else {
                return false;
            }
        }
        if (!ignoreCase) {
            return str1.equals(str2);
        } else {
            return str1.equalsIgnoreCase(str2);
        }
    }

    public static String currentThreadName() {
        // The main thread is looked up once from the main Looper and cached for later calls.
        if (mainThread == null) {
            Looper looper = Looper.getMainLooper();
            if (looper != null) {
                mainThread = looper.getThread();
            }
        }

        String threadName;
        Thread curThread = Thread.currentThread();
        // The main thread is always reported as "main"; other threads use their name, or their
        // numeric id when the name is empty.
        if (mainThread == curThread) {
            threadName = "main";
        } else {
            threadName = curThread.getName();
            if (threadName == null || threadName.length() == 0) {
                threadName = String.valueOf(curThread.getId());
            }
        }

        return threadName;
    }

    /**
     * Returns true when the file was absent and createNewFile did not throw; returns false for
     * null, for an existing file, or on IOException. The result of mkdirs is ignored.
     */
    public static boolean createFileIfMissing(File file) {
        if (file == null || file.exists()) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try {
            file.createNewFile();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
