/*
 * Types a font lookup response as a plain list of per-font results.
 */
package com.dalvitix.muslim.biz.material.edit.pojo;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class GetFontByNameRsp extends ArrayList<GetFontByNameResult> {
}
