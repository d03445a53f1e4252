/*
 * Describes a font by name, download URL, local file path and load flag. Two beans are equal only
 * when both have a non-empty, identical fontName.
 */
package com.dalvitix.muslim.biz.material.pojo;

import android.support.annotation.Keep;
import android.text.TextUtils;

@Keep
public class FontBean {
    public String fontName;
    public String fontUrl;
    public String fontLocalPath;
    public boolean hadLoad;

    @Override
    public boolean equals (Object obj) {
        if (obj instanceof FontBean) {
            FontBean other = (FontBean)obj;
            if (TextUtils.isEmpty(this.fontName) || TextUtils.isEmpty(other.fontName)) {
                return false;
            }
            return TextUtils.equals(fontName,other.fontName);
        } else {
            return false;
        }
    }
}
