/*
 * Demo screen that feeds a hand-built VerseLyric into a KaraokeView and shows the same lyric in a
 * plain TextView, then alternates which of the two is visible. The toggle is a Runnable on the
 * main handler that reschedules itself, so it keeps running until onDestroy removes it.
 */
package com.dalvitix.muslim.biz;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.dalvitix.muslim.R;
import com.dalvitix.muslim.base.BaseActivity;
import com.dalvitix.muslim.base.entity.VerseLyric;
import com.dalvitix.muslim.base.thread.ThreadUtil;
import com.dalvitix.muslim.biz.quran.widget.KaraokeView;

public class TestActivity extends BaseActivity {
	private KaraokeView karaokeView;
	private TextView normalTextView;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.test_activity);

		karaokeView = (KaraokeView) findViewById(R.id.karaoke_kv);

		// Each word covers startPosition to endPosition and words are added in order; the last
		// three leave gaps, 1900 to 2000 and 2100 to 2200.
		VerseLyric lyric = new VerseLyric(false);
		VerseLyric.LyricWord word = new VerseLyric.LyricWord();
		word.startPosition = 10;
		word.endPosition = 300;
		word.content = "The";
		lyric.addWord(word);

		word = new VerseLyric.LyricWord();
		word.startPosition = 300;
		word.endPosition = 600;
		word.content = "1896";
		lyric.addWord(word);

		word = new VerseLyric.LyricWord();
		word.startPosition = 600;
		word.endPosition = 900;
		word.content = "Cedar";
		lyric.addWord(word);

		word = new VerseLyric.LyricWord();
		word.startPosition = 900;
		word.endPosition = 1200;
		word.content = "Keys";
		lyric.addWord(word);

		word = new VerseLyric.LyricWord();
		word.startPosition = 1200;
		word.endPosition = 1500;
		word.content = "hurricane";
		lyric.addWord(word);

		word = new VerseLyric.LyricWord();
		word.startPosition = 1500;
		word.endPosition = 1600;
		word.content = "was";
		lyric.addWord(word);

		word = new VerseLyric.LyricWord();
		word.startPosition = 1600;
		word.endPosition = 1800;
		word.content = "a";
		lyric.addWord(word);

		word = new VerseLyric.LyricWord();
		word.startPosition = 1800;
		word.endPosition = 1900;
		word.content = "powerful";
		lyric.addWord(word);

		word = new VerseLyric.LyricWord();
		word.startPosition = 2000;
		word.endPosition = 2100;
		word.content = "tropical";
		lyric.addWord(word);

		word = new VerseLyric.LyricWord();
		word.startPosition = 2200;
		word.endPosition = 2300;
		word.content = "cyclone";
		lyric.addWord(word);


		karaokeView.setKaraokeMode(true);
		karaokeView.setVerseLyric(lyric);
		// Progress 1300 falls within the fifth word's range, 1200 to 1500.
		karaokeView.setProgress(1300);

		normalTextView = (TextView) findViewById(R.id.normal_tv);
		normalTextView.setText(lyric.getContent());

		// The first toggle runs once the main queue reaches it; later ones follow every 1000 ms.
		// Posting comes after both views are found because run dereferences both fields.
		ThreadUtil.getMainHandler().post(task);

	}

	// Toggles between the karaoke view and the plain text view every second
	private Runnable task = new Runnable() {
		@Override
		public void run() {
			// Visibility is taken from the karaoke view alone and the text view always gets the
			// opposite, so exactly one of them is visible after each run.
			int visibility = karaokeView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
			karaokeView.setVisibility(visibility);
			normalTextView.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
			// Rescheduling from inside run is what makes the loop endless.
			ThreadUtil.getMainHandler().postDelayed(task, 1000);
		}
	};

	@Override
	protected void onDestroy() {
		// Removing the callbacks ends the loop; without it the handler would keep touching this
		// destroyed activity's views and keep the activity referenced.
		ThreadUtil.getMainHandler().removeCallbacks(task);
		super.onDestroy();
	}
}
