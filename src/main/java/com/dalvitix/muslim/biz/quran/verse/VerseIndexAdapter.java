/*
 * Feeds an index list in which each row shows the verse label followed by the row position plus
 * one. The numbering comes from the position, and the QuranVerse data itself is not read.
 */
package com.dalvitix.muslim.biz.quran.verse;

import android.app.Activity;
import android.widget.TextView;

import com.dalvitix.muslim.R;
import com.dalvitix.muslim.base.entity.QuranVerse;
import com.dalvitix.muslim.base.widget.BaseListAdapter;

public class VerseIndexAdapter extends BaseListAdapter<QuranVerse> {

    private String titlePrefix;
    public VerseIndexAdapter(Activity activity) {
        super(activity);

        titlePrefix = activity.getResources().getString(R.string.quran_verse) + " ";
    }

    @Override
    protected void bindView(int layoutId, int position, QuranVerse data, ViewHolder viewHolder, boolean isSelected) {
        // Position 0 shows the label with the number 1.
        viewHolder.getView(R.id.verse_id_tv, TextView.class).setText(titlePrefix + " " + (position + 1));

    }

    @Override
    protected int getLayoutId(int itemType) {
        return R.layout.verse_index_listview_item;
    }

}
