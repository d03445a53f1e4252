/*
 * Maps each CacheFileType to a directory and creates that directory on demand. A type names a
 * subdirectory, a Category that picks the storage root, and whether the directory gets a .nomedia
 * file. getCacheFile asks the type for its root, creates the root and then the subdirectory, and
 * adds .nomedia only when it has just created the subdirectory. Roots come from the application
 * context held by RuntimeContext, so RuntimeContext.init must have run first.
 */
package com.yy.commonutil.util;

import android.content.Context;
import android.os.Environment;

import com.yy.commonutil.system.RuntimeContext;

import java.io.File;
import java.io.IOException;

import tv.athena.klog.api.KLog;

public class AppCacheFileUtil {
    private static Context getContext() {
        return RuntimeContext.getApplicationContext();
    }

    /**
     * Returns null when the category gives no root (for example, external storage is not mounted)
     * or when the root cannot be created. If only the subdirectory cannot be created, the error is
     * logged and the path is still returned even though it does not exist.
     */
    public static File getCacheFile(CacheFileType type) {
        File parent = type.cacheDir();
        if (parent == null) {
            return null;
        }
        if (type.getCategory() == CacheFileType.Category.SDExtStorage) {
            // SDExtStorage roots get an extra "Biu" level, giving <external
            // storage>/Biu/<dirName>.
            parent = new File(type.cacheDir(), "Biu");
        } else {
            parent = type.cacheDir();
        }

        if (!parent.exists() && !parent.mkdirs()) {
            KLog.error("AppCacheFileUtil", "getCacheFile cache.mkdirs failed");
            return null;
        }

        // Example: TEMP with mounted external storage resolves to <external cache dir>/temp.
        File ret = new File(parent, type.getDirName());
        if (!ret.exists()) {
            if (ret.mkdirs()) {
                // A directory that already existed skips this branch, so getCacheFile adds
                // .nomedia only to directories it creates itself.
                if (type.noMedia) {
                    createNoMediaFile(ret);
                }
            } else {
                KLog.error("AppCacheFileUtil", "getCacheFile mkdirs failed :" + ret.getAbsolutePath());
            }
        }
        return ret;
    }

    /**
     * A null directory is ignored and an existing .nomedia file is left untouched. The log line
     * carries createNewFile's result, which is false if the file appeared in between.
     */
    public static void createNoMediaFile(File cacheFile) {
        if (cacheFile == null) {
            return;
        }
        File file = new File(cacheFile, ".nomedia");

        if (!file.exists()) {
            try {
                KLog.info("AppCacheFileUtil", "Create Nomedia Filed Success?" + file.createNewFile());
            } catch (IOException e) {
                KLog.error("AppCacheFileUtil", "Create Nomedia Filed Failed!", e);
            }
        }
    }

    /**
     * Each constant gives a subdirectory name, the Category of its root, and whether a .nomedia
     * file is created together with the directory.
     */
    public enum CacheFileType {
        TEMP("temp", Category.SDAndrCache, true),
        DATA("data", Category.SDAndrCache, true),
        FRESCO("fresco", Category.SDAndrCache, true),
        /**
         * The DCIM-based types keep noMedia false, so media scanners still index their files.
         */
        MATERIAL_RESULT_VIDEO("result_video", Category.SDDCIMExtStorage, false),
        MATERIAL_RESULT_IMAGE("result_image", Category.SDDCIMExtStorage, false),
        UPGRADE("upgrade", Category.SDAndrCache, false),
        TakePhotoImg("images", Category.SDAndrCache, true),
        ClipFace("clipface", Category.SDAndrCache, true),
        /**
         * The leading dot makes the directory hidden in most file listings.
         */
        LOCALVIDEO(".localVideo", Category.SDAndrCache, true),
        /**
         * This is the only type under DataFiles, so it lives in the app's internal files
         * directory.
         */
        LOCALVIDEOEDIT("localVideoEdit", Category.DataFiles, true),
        LOCALVIDEOLIBFONT(".localVideoLibFont", Category.SDAndrCache, true),
        //水印效果存放路径 .waterEffect
        WATEREFFECT(".waterEffect", Category.SDAndrCache, true),

        WALLPAPER_FLOW_MUSIC("wallpaper_flow_music", Category.SDAndrCache, true);

        private String mDirName;
        private Category category;
        private boolean noMedia;

        CacheFileType(String dirName, Category c, boolean noMedia) {
            mDirName = dirName;
            category = c;
            this.noMedia = noMedia;
        }

        public String getDirName() {
            return mDirName;
        }

        /**
         * A null category would give null, which getCacheFile treats as an unavailable root; every
         * constant here sets a category.
         */
        public File cacheDir() {
            return category == null ? null : category.cacheDir();
        }

        public Category getCategory() {
            return category;
        }

        @Override
        public String toString() {
            return mDirName;
        }

        /**
         * Each constant overrides cacheDir to choose a root, and getContext resolves to the outer
         * class's method and so to RuntimeContext's context.
         */
        private enum Category {
            SDAndrCache {
                @Override
                File cacheDir() {
                    File ret = null;
                    // The external cache is used when storage is mounted or is built in (not
                    // removable); otherwise the internal cache is used. getExternalCacheDir can
                    // still return null, and getCacheFile then reports the root as unavailable.
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)
                            || !Environment.isExternalStorageRemovable()) {
                        ret = getContext().getExternalCacheDir();
                    } else {
                        ret = getContext().getCacheDir();
                    }
                    return ret;
                }
            }, SDAndrFiles {
                @Override
                File cacheDir() {
                    File ret = null;
                    // Null when external storage is not mounted; unlike SDAndrCache, this category
                    // has no internal fallback.
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        ret = getContext().getExternalFilesDir(null);
                    }
                    return ret;
                }
            }, DataCache {
                @Override
                File cacheDir() {
                    return getContext().getCacheDir();
                }
            }, DataFiles {
                @Override
                File cacheDir() {
                    return getContext().getFilesDir();
                }
            },
            SDExtStorage {
                @Override
                File cacheDir() {
                    File ret = null;
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        ret = Environment.getExternalStorageDirectory();
                    }
                    return ret;
                }
            },
            SDDCIMExtStorage {
                @Override
                File cacheDir() {
                    File ret = null;
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        // This is the public DCIM folder, so MATERIAL_RESULT_IMAGE resolves to
                        // DCIM/result_image; the root is null when storage is not mounted.
                        ret = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                    }

                    return ret;
                }
            };

            abstract File cacheDir();
        }
    }

}
