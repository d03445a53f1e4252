/*
 * Static helpers: a SimpleDateFormat source that caches per pattern on the main thread, an
 * installed-package test, country lookup through a chain of fallbacks, a repeat-call detector, and
 * a lookup of an image URL's file in Fresco's main disk cache. The date-format cache and the
 * country and call-time fields are plain statics without locking.
 */
package com.duowan.basesdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import com.duowan.basesdk.R;
import com.duowan.basesdk.http.HeaderInfo;
import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.yy.commonutil.system.RuntimeContext;
import com.yy.commonutil.util.SharedPrefs;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.DeviceIdUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppUtils {

    /**
     * Keyed by pattern string and touched only from the main thread.
     */
    private static HashMap<String, SimpleDateFormat> dateFormatCache = new HashMap<>();

    // 主线程复用缓存的实例，其他线程每次新建（SimpleDateFormat 非线程安全）
    public static SimpleDateFormat getDateFormat(String format) {
        SimpleDateFormat sdf = null;
        // A thread without a Looper gets null from myLooper, fails this test and gets a new
        // instance.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            sdf = dateFormatCache.get(format);
            if (sdf == null) {
                sdf = new SimpleDateFormat(format);
                dateFormatCache.put(format, sdf);
            }
        } else {
            sdf = new SimpleDateFormat(format);
        }
        return sdf;
    }

    public static boolean isPackageInstalled(Context context, String targetPackage) {
        if (context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        // Flags 0 asks for no extra package details; only package names are compared, by exact
        // string equality.
        List<PackageInfo> info = pm.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (info != null) {
            for (int i = 0; i < info.size(); i++) {
                String pn = info.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(targetPackage);
    }

    public static String getDebugCountry() {
        return SharedPrefs.getString(R.string.pre_key_server_country_debug, "");
    }

    /**
     * Empty means not yet known; only a non-empty stored value is kept here, so SIM and locale
     * results are worked out again on every call.
     */
    private static String cachedCountry = "";

    public static String getCountry() {
        // Order of sources: debug override in debuggable builds, then the cached value, the stored
        // preference, the SIM country and finally the locale country.
        if (BasicConfig.getInstance().isDebuggable()) {
            String debugCountry = getDebugCountry();
            if (!TextUtils.isEmpty(debugCountry)) {
                return debugCountry;
            }
        }
        if (!TextUtils.isEmpty(cachedCountry)) {
            return cachedCountry;
        }
        cachedCountry = SharedPrefs.getString(R.string.pre_key_server_country, "");
        if (!TextUtils.isEmpty(cachedCountry)) {
            return cachedCountry;
        }

        String simCountry = DeviceIdUtil.getSimCountry(RuntimeContext.getApplicationContext());
        if (!TextUtils.isEmpty(simCountry)) {
            return simCountry;
        }
        return HeaderInfo.getLocaleCountry();
    }

    private static long lastCallTime = 0;

    /**
     * Every call updates the shared timestamp, so calls from any site count together. Calls at
     * 1000 and 1300 ms give a gap of 300, so true; a next call at 2000 gives 700, so false; the
     * first call, or two calls in the same millisecond, give false.
     */
    public static boolean isRapidRepeat() {
        long curCallTime = System.currentTimeMillis();
        long deltaTime = curCallTime - lastCallTime;
        lastCallTime = curCallTime;
        return (0 < deltaTime && deltaTime < 500);
    }

    public static File getCacheFileFromUrl(String url)
    {
        return getCacheFileFromUri(Uri.parse(url));
    }

    public static File getCacheFileFromUri(Uri uri) {
        ImageRequest imageRequest = ImageRequest.fromUri(uri);
        File localFile = null;
        if (imageRequest != null) {
            // Builds the encoded cache key the image pipeline uses for this request, with a null
            // caller context; a null request or a cache miss returns null.
            CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, null);
            BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);

            if (resource != null) {
                FileBinaryResource fileResource = (FileBinaryResource) resource;
                localFile = fileResource.getFile();
            }
        }
        return localFile;
    }
}
