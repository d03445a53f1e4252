/*
 * Plain data holder for one font lookup result from the server.
 */
package com.dalvitix.muslim.biz.material.edit.pojo;

import android.support.annotation.Keep;

@Keep
public class GetFontByNameResult {
    public int code;

    public String font_name;

    public String font_path;
}
