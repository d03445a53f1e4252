/*
 * Renders each QuranChapter as a list row showing its number, transliterated name, optional
 * translation, verse count and original-script title. The base adapter calls getLayoutId to pick
 * the row layout and bindView to fill a ViewHolder, and bindView's isNeedBind flag decides whether
 * the typeface setup runs.
 */
package com.dalvitix.muslim.biz.quran.chapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalvitix.muslim.R;
import com.dalvitix.muslim.base.entity.QuranChapter;
import com.dalvitix.muslim.base.thread.ResourceHelper;
import com.dalvitix.muslim.base.widget.BaseListAdapter;

public class QuranChapterAdapter extends BaseListAdapter<QuranChapter> {

    public QuranChapterAdapter(Activity context) {
        super(context);
    }

    @Override
    protected int getLayoutId(int position) {
        // Every row uses the same layout, so the position argument is ignored.
        return R.layout.quran_chapter_listview_item;
    }

    @Override
    protected void bindView(int position, int itemViewType, QuranChapter model, ViewHolder viewHolder, boolean isNeedBind) {
        // Typefaces are applied only on calls where isNeedBind is false; the text fields below are
        // written on every call either way.
        if (!isNeedBind) {
            TextView tv = viewHolder.getView(R.id.original_tv, TextView.class);
            tv.setTypeface(ResourceHelper.getUthmaniTypeface(mContext));

            tv = viewHolder.getView(R.id.transliteration_tv, TextView.class);
            tv.setTypeface(ResourceHelper.getRegularTypeface(mContext));
        }

        // Concatenating with "" turns the number into text, so setText gets a CharSequence instead
        // of a numeric argument that TextView would read as a string resource id.
        viewHolder.getView(R.id.chapter_id_tv, TextView.class).setText(model.id + "");
        viewHolder.getView(R.id.transliteration_tv, TextView.class).setText(model.transliteration);
        // A null or empty translation hides the view, and the else branch sets it VISIBLE again
        // because a reused row may still be GONE from an earlier chapter.
        if (TextUtils.isEmpty(model.translation)) {
            viewHolder.getView(R.id.translation_tv, TextView.class).setVisibility(View.GONE);
        } else {
            viewHolder.getView(R.id.translation_tv, TextView.class).setVisibility(View.VISIBLE);
            viewHolder.getView(R.id.translation_tv, TextView.class).setText(model.translation);
        }

        viewHolder.getView(R.id.verse_count_tv, TextView.class).setText(model.verseCount + "");
        viewHolder.getView(R.id.original_tv, TextView.class).setText(model.original);
    }
}
