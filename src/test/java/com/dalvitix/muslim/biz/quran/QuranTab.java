/*
 * Helpers that wait for the Quran text import and show QuranChapterFragment in a bare
 * FragmentActivity. awaitImport polls the repository until the chapter names are in. show calls it
 * before adding the fragment. settle gives background queries time to deliver on the main thread.
 */
package com.dalvitix.muslim.biz.quran;

import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.dalvitix.muslim.base.entity.QuranChapter;
import com.dalvitix.muslim.base.source.ChapterVerseCounts;
import com.dalvitix.muslim.biz.quran.chapter.QuranChapterFragment;
import com.dralavo.arch.ModuleManager;

import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** The Quran tab the way MainActivity shows it, once the repository has imported the bundled text. */
final class QuranTab {
    private QuranTab() {
    }

    /** QuranRepository imports the assets on a background thread when the app starts. */
    static void awaitImport() throws InterruptedException {
        ChapterVerseCounts quran = ModuleManager.get(ChapterVerseCounts.class);
        RuntimeException last = null;
        // Up to 400 tries 50 ms apart, about twenty seconds.
        for (int i = 0; i < 400; i++) {
            try {
                // The query runs on an io thread and blockingGet waits for it. The import counts
                // as done once chapter 1 has a translation.
                List<QuranChapter> chapters = quran.loadChapters().subscribeOn(Schedulers.io()).blockingGet();
                if (chapters.get(0).translation != null) {
                    return;
                }
            } catch (RuntimeException notYet) {
                last = notYet; // the chapter names are not all imported yet
            }
            Thread.sleep(50);
        }
        // The last query failure is attached as the cause so a timeout shows why the query kept
        // failing.
        throw new AssertionError("the Quran text was not imported", last);
    }

    /** MainActivity's tab switch: the fragment added into the content frame under the tab's name. */
    static QuranChapterFragment show(FragmentActivity host) throws InterruptedException {
        awaitImport();
        // A fresh FrameLayout with id android.R.id.custom becomes the content view and the
        // fragment's container.
        FrameLayout content = new FrameLayout(host);
        content.setId(android.R.id.custom);
        host.setContentView(content);
        QuranChapterFragment fragment = QuranChapterFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.custom, fragment, "quran")
                .commitAllowingStateLoss();
        settle();
        return fragment;
    }

    /** Runs the main thread until the repository's answers have been delivered. */
    static void settle() throws InterruptedException {
        // A fixed ten rounds of idle plus a 30 ms sleep, about 300 ms, whatever the pending work;
        // callers loop on it when they need a condition.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
        ShadowLooper.idleMainLooper();
    }

    static FragmentActivity host() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }
}
