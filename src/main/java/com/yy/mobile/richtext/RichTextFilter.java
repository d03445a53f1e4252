/*
 * Base of the markup filters: a subclass parses a Spannable in place, with or without a tag, and
 * reports media clicks through the shared listener field.
 */
package com.yy.mobile.richtext;

import android.content.Context;
import android.text.Spannable;
import android.view.View;

import com.yy.mobile.richtext.media.MediaFilter;

/**
 * Finds one kind of markup in a text and puts spans on it.
 */
public abstract class RichTextFilter {

    /**
     * Told when a media span is clicked; null while no one listens.
     */
    protected OnMediaClickListener mediaClickListener;

    public abstract void parseSpannable(Context context, Spannable spannable, int spanColor);

    public abstract void parseSpannable(Context context, Spannable spannable, int spanColor, Object tag);

    public interface OnMediaClickListener {
        void onClick(View view, MediaFilter.MediaInfo mediaInfo);
    }
}
