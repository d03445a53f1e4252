/*
 * Builds upload URLs from a user id and a resource type, using the test upload address when the
 * pref_key_is_test_address preference is true. For example, buildUploadUrl(42, PICTURE) on the
 * normal address ends with "?app=ms&ftype=1&uid=42&trans=0".
 */
package com.dalvitix.muslim.util;

import com.dalvitix.muslim.R;
import com.yy.commonutil.util.SharedPrefs;

public class UploadResourceUtils {

    public enum ResType {

        TEXT(0),
        PICTURE(1),
        AUDIO(2),
        VIDEO(3),
        GZIP(4),
        DEFAULT(15);
        /**
         * This numeric code is what gets written as ftype; DEFAULT sends 15.
         */
        private int mType;

        ResType(int type) {
            mType = type;
        }
    }

    public static String buildUploadUrl(long uid, ResType type) {
        return buildUploadUrlWithTrans(uid, type, false);
    }

    public static String buildUploadUrlWithTrans(long uid, ResType type, boolean needTrans) {
        StringBuilder url = new StringBuilder();
        if (SharedPrefs.getBoolean(R.string.pref_key_is_test_address, false)) {
            url.append("http://testupload.example/fileupload");
        } else {
            url.append("http://upload.example/fileupload");
        }
        url.append("?app=").append("ms");
        url.append("&ftype=").append(type.mType);
        url.append("&uid=").append(uid);
        // needTrans becomes 1 or 0 in the trans parameter.
        int trans = needTrans ? 1 : 0;
        url.append("&trans=").append(trans);
        return url.toString();
    }


}
