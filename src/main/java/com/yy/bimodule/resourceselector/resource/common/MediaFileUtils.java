/*
 * Builds cache file locations for captured media and normalizes integer media type codes.
 * createCaptureFile maps a type code to an image suffix, names the file after the current time and
 * makes sure its parent directory exists. buildMediaTypeFlags keeps only bits 1 and 2 of a type
 * mask and throws when neither is set.
 */
package com.yy.bimodule.resourceselector.resource.common;

import android.content.Context;
import android.support.annotation.NonNull;

import com.yy.bimodule.resourceselector.resource.ResourceConfig;

import java.io.File;
import java.security.InvalidParameterException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MediaFileUtils {

    public static File createCaptureFile(@NonNull Context context, int mediaType) {

        String name;
        String suffix;
        // The name has one-second resolution, so two calls within the same second give the same
        // name and so the same File.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        // Codes 1, 2 and 3 pick .png, .jpg and .webp; any other code falls back to .png, as
        // normalizeMediaType falls back to 1.
        switch (mediaType) {
            case 1:
                suffix = ".png";
                break;
            case 2:
                suffix = ".jpg";
                break;
            case 3:
                suffix = ".webp";
                break;
            default:
                suffix = ".png";
                break;
        }
        name = dateFormat.format(new Date()) + suffix;

        File file = new File(context.getCacheDir().getAbsolutePath() + File.separatorChar + "ri_resource_selector" +
                File.separatorChar + name);
        // Only the directory under the cache dir is created; the mkdirs result is ignored and the
        // file itself is not created, only its path is returned.
        file.getParentFile().mkdirs();

        return file;
    }

    /**
     * Worked cases: type 3 gives 3, type 6 gives 2 because bit 4 is dropped, and type 4 gives 0
     * and so throws.
     */
    public static int buildMediaTypeFlags(int type) {
        int flags = 0;
        if ((type & 2) != 0)
            flags |= 2;
        if ((type & 1) != 0)
            flags |= 1;
        if (flags != 0)
            return flags;
        throw new InvalidParameterException("invalid type. You should call "
                + ResourceConfig.ActionType.class.getSimpleName() + " setAction() method first.");
    }

    /**
     * Any value outside 1..3, such as 0 or 5, maps to 1.
     */
    public static int normalizeMediaType(int mediaType) {

        switch (mediaType) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
        }
        return 1;
    }
}
