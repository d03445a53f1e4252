/*
 * Loads native libraries and reports the outcome of some load attempts through a pluggable
 * StatReporter. loadSo defers to System.loadLibrary unless custom-directory mode is on, a
 * directory is set and the library is "stackblur". In that case it first tries lib<name>.so from
 * that directory and falls back to the standard loader if the file is absent or loading throws.
 * Outcomes go out as "loadso" events with a method code (1 standard, 2 custom directory). Failures
 * on the standard path also record the calling class loader's class name and the directory where
 * the .so was found under the app's lib directory. Events are dropped while no reporter has been
 * set.
 */
package com.yy.mobile.soloader;

import android.content.Context;
import android.util.Log;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.StringUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * SO动态库加载工具类
 *
 */
public class SoDynamicLoader {

    /**
     * SO文件自定义绝对路径
     */
    private static String customLibDir;

    /**
     * 是否使用自定义路径
     */
    private static boolean useCustomDir = false;

    /**
     * 数据上报接口
     */
    private static StatReporter statReporter;

    /**
     * 加载SO动态文件
     * @param libName 动态库文件名称
     */
    public static void loadSo(String libName) {
        // Loads outside the custom-directory branch are not reported, and their exceptions
        // propagate directly to the caller.
        if (useCustomDir && !StringUtils.isEmpty(customLibDir)) {
            if ("stackblur".equals(libName)) {
                // For example, "stackblur" becomes "libstackblur.so", looked up directly inside
                // customLibDir.
                String fileName = getLibFileName(libName);
                File soLib = new File(customLibDir, fileName);
                if (soLib.exists() && soLib.isFile()) {
                    try {
                        java.lang.System.load(soLib.getPath());
                        reportLoadResult(2, libName, true, null);
                    } catch (Throwable th) {
                        reportLoadResult(2, libName, false, th);
                        // A custom-directory failure is reported with code 2, then the standard
                        // load is attempted, which reports again with code 1.
                        loadLibrary(libName);
                    }
                } else {
                    loadLibrary(libName);
                }
            } else {
                java.lang.System.loadLibrary(libName);
            }
        } else {
            java.lang.System.loadLibrary(libName);
        }
    }

    /**
     * 加载SO动态库
     * @param libName 动态库文件名称
     */
    private static void loadLibrary(String libName) {
        try {
            java.lang.System.loadLibrary(libName);
            reportLoadResult(1, libName, true, null);
        } catch (Throwable th) {
            reportLoadResult(1, libName, false, th);
            // Rethrows after reporting, so the caller still receives the original failure.
            throw th;
        }
    }

    /**
     * SO动态库加载结果上报
     *
     * @param lot    动态库加载方式（1：System.loadLibrary，2：自定义目录）
     * @param name   动态库名称
     * @param result 是否加载成功
     */
    public static void reportLoadResult(int lot, String name, boolean result, Throwable th) {
        Map<String, String> params = new HashMap<>(12);
        params.put("res", result ? "1" : "0");
        params.put("name", name);
        params.put("lot", String.valueOf(lot));
        if (!result) {
            if (th != null) {
                String exc = th.toString();
                // Keeps at most the first 250 characters; a 300-character description is cut to
                // characters 0 to 249.
                if (exc.length() > 250) {
                    params.put("exc", exc.substring(0, 250));
                } else {
                    params.put("exc", exc);
                }
            }

            if (lot == 1) {
                try {
                    // Any reflection failure here is only logged, and the "path" entry is then
                    // omitted.
                    Class<?> vmStackClass = Class.forName("dalvik.system.VMStack");
                    Method getCallerMethod = vmStackClass.getMethod("getCallingClassLoader", (Class) null);
                    if (getCallerMethod != null) {
                        Object caller = getCallerMethod.invoke(null, new Object[]{null});
                        if (caller != null) {
                            ClassLoader classLoader = (ClassLoader) caller;
                            params.put("path", classLoader.getClass().getName());
                        }
                    }
                } catch (Throwable th2) {
                    Log.e("SoDynamicLoader", "Empty Catch on addLoadSoStatics", th2);
                }

                // The .so search needs the app context; "sopath" is an empty string when the file
                // is not found.
                if (BasicConfig.getInstance().getAppContext() != null) {
                    String soLibName = getLibFileName(name);
                    String path = findSoPath(soLibName);
                    params.put("sopath", path == null ? "" : path);
                }
            }
        }

        reportStat("loadso", params);
    }

    /**
     * 获取指定动态库文件名称
     * @param libName 动态库名称
     * @return 动态库文件名称
     */
    public static String getLibFileName(String libName) {
        return "lib" + libName + ".so";
    }

    /**
     * 查找指定动态库
     * @param soLibName 动态库名称
     * @return 动态库所在目录路径
     */
    private static String findSoPath(String soLibName) {
        Context context = BasicConfig.getInstance().getAppContext();

        if (context == null) return null;

        // getDir("lib", 0) returns the app_lib directory under the app's data directory, creating
        // it if needed. Its parent is the data directory, so the search starts at <data dir>/lib.
        String path = context.getDir("lib", 0).getParent() + File.separator + "lib";
        return searchLibRecursive(new File(path), soLibName);
    }

    /**
     * 递归查找SO动态库文件
     * @param f          当前文件路径
     * @param soLibName  指定动态库名称
     * @return           返回动态库所在目录路径，未找到返回null
     */
    private static String searchLibRecursive(File f, String soLibName) {
        // Depth-first search that returns the directory containing the file, not the file's own
        // path. The first match in listFiles order wins, and null means nothing was found.
        String result = null;
        if (f != null && f.exists() && f.isDirectory()) {
            File[] fa = f.listFiles();
            if (fa != null && fa.length > 0) {
                for (File t : fa) {
                    if (t != null && t.exists()) {
                        if (StringUtils.equal(t.getName(), soLibName) && t.isFile()) {
                            result = f.getPath();
                            break;
                        } else if (t.isDirectory()) {
                            String dirPath = searchLibRecursive(t, soLibName);
                            if (dirPath != null) {
                                result = dirPath;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    public static void setStatReporter(StatReporter reporter) {
        statReporter = reporter;
    }

    /**
     * 数据上报
     * @param name   上报事件名称
     * @param params 上报数据
     */
    public static void reportStat(String name, Map<String, String> params) {
        // With no reporter set, the event is discarded silently.
        if (statReporter != null) {
            statReporter.report(name, params);
        }
    }
}
