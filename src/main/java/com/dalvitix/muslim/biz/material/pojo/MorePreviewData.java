/*
 * Carries paging state for loading more previews: an optional category and keyword, the totals,
 * and the next page to fetch.
 */
package com.dalvitix.muslim.biz.material.pojo;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class MorePreviewData implements Serializable {

    public String category = null;
    public String keyword = null;
    public int totalPageCount;
    public int nextPage;
    public int totalCount;
}
