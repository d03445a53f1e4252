/*
 * Lists city search results as rows of main and secondary text from each AddressInfo. It has no
 * delete control; the activity handles taps through its item click listener and reads items back
 * by position.
 */
package com.dalvitix.muslim.biz.prayer.location;

import android.app.Activity;
import android.widget.TextView;

import com.dalvitix.muslim.R;
import com.dalvitix.muslim.base.entity.AddressInfo;
import com.dalvitix.muslim.base.widget.BaseListAdapter;

public class SearchResultAdapter2 extends BaseListAdapter<AddressInfo>{
    public SearchResultAdapter2(Activity activity) {
        super(activity);
    }

    @Override
    protected void bindView(int position, int viewType, AddressInfo addressInfo, ViewHolder holder, boolean isScrolling) {
        holder.getView(R.id.location_main_tv, TextView.class).setText(addressInfo.mainText);
        holder.getView(R.id.location_secondary_tv, TextView.class).setText(addressInfo.secondaryText);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.search_location_result_listview_item;
    }
}
