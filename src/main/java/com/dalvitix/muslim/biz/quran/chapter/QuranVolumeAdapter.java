/*
 * Renders each QuranVolume as a row with a labelled volume number, a title and the starting verse
 * id. The label string is read once in the constructor and reused for every row.
 */
package com.dalvitix.muslim.biz.quran.chapter;

import android.app.Activity;
import android.widget.TextView;

import com.dalvitix.muslim.R;
import com.dalvitix.muslim.base.entity.QuranVolume;
import com.dalvitix.muslim.base.widget.BaseListAdapter;

public class QuranVolumeAdapter extends BaseListAdapter<QuranVolume> {

    private String volumeLabel;

    public QuranVolumeAdapter(Activity context) {
        super(context);
        volumeLabel = context.getResources().getString(R.string.quran_volume);
    }

    @Override
    protected int getLayoutId(int position) {
        return R.layout.volume_listview_item;
    }

    @Override
    protected void bindView(int position, int itemViewType, QuranVolume model, ViewHolder viewHolder, boolean isNeedBind) {
        // With label L and id 3 the text is "L 3"; %d needs an integer id and follows the default
        // locale.
        viewHolder.getView(R.id.volume_id_tv, TextView.class).setText(String.format("%s %d", volumeLabel, model.id));
        viewHolder.getView(R.id.volume_chapter_title_tv, TextView.class).setText(model.title);
        // String.valueOf gives text, so the verse id is not read as a string resource id.
        viewHolder.getView(R.id.volume_verse_id_tv, TextView.class).setText(String.valueOf(model.verseId));
    }
}
