/*
 * Shows each search-history keyword as the text of one row's TextView.
 */
package com.yy.bimodule.music.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yy.bimodule.music.R;

import java.util.List;

public class SearchHistoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    /**
     * The given list becomes the adapter's data; the annotation allows it to be null.
     */
    public SearchHistoryAdapter(@Nullable List<String> data) {
        super(R.layout.music_search_history_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindKeyword(helper, item);
    }


    /**
     * Overridable binding step; convert only forwards the keyword here.
     */
    protected void bindKeyword(BaseViewHolder holder, String keyword) {
        TextView textView = holder.getView(R.id.tv);
        textView.setText(keyword);
    }
}
