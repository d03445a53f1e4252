/*
 * Opens the Quran tab through QuranTab, which first waits for the bundled text import, then checks
 * the chapter list's size and the cells of its first and last chapter rows.
 */
package com.dalvitix.muslim.biz.quran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvitix.muslim.R;
import com.dalvitix.muslim.biz.quran.chapter.QuranChapterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Quran tab lists the 114 chapters with their names and verse counts. */
@RunWith(RobolectricTestRunner.class)
public class QuranChapterTest {
    @Test
    public void listsTheChapters() throws Exception {
        // show waits until the repository import is done, so the adapter already holds every
        // chapter when it is read.
        QuranChapterFragment tab = QuranTab.show(QuranTab.host());
        ListView list = tab.getView().findViewById(R.id.quran_chapter_lv);
        // Position 0 is a header row ahead of the 114 chapters, so chapter n sits at position n.
        assertEquals(1 + 114, list.getAdapter().getCount());
        // Builds the row for chapter 1 directly from the adapter with no recycled view, so no
        // layout pass is needed.
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("1", text(first, R.id.chapter_id_tv));
        assertEquals("Al-Fatihah", text(first, R.id.transliteration_tv));
        assertEquals("Pembukaan", text(first, R.id.translation_tv));
        assertEquals("الفاتحة", text(first, R.id.original_tv));
        assertEquals("7", text(first, R.id.verse_count_tv));
        // Position 114 is the last chapter, given the header offset.
        View last = list.getAdapter().getView(114, null, list);
        assertEquals("An-Nas", text(last, R.id.transliteration_tv));
        assertEquals("6", text(last, R.id.verse_count_tv));
        // The settings icon lives in the fragment's own view, not in a list row.
        assertNotNull(tab.getView().findViewById(R.id.quran_setting_iv));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
