/*
 * Item-click listener for moment lists that keeps a context and three page-type codes from its
 * constructor and reads the clicked adapter item as a KvMoment.
 */
package com.dalvitix.muslim.biz.home.moment;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class MomentItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    private int adapterType;
    private int sourcePageType;
    private int pageType;
    private final Context mContext;

    public MomentItemClickListener(Context context, int adapterType, int sourcePageType, int pageType) {
        this.mContext = context;
        this.adapterType = adapterType;
        this.sourcePageType = sourcePageType;
        this.pageType = pageType;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The cast requires every adapter item to be a KvMoment; any other type throws
        // ClassCastException.
        KvMoment moment =  (KvMoment) adapter.getItem(position);
        // item clicks currently trigger no action
        if(mContext != null && moment != null){
            return;
        }
    }
}
