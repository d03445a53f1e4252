/*
 * Main screen with four bottom tabs, each mapped by a tag to one fragment that is created on first
 * use and afterwards hidden or shown. onCreate and onNewIntent both pick a tab from the "tab"
 * extra and pass the intent to MainViewModel. Any action URL the view model publishes, from the
 * intent or from a deferred app link, is routed through ActivityTracker.navigate. selectTab keeps
 * tabName and currentFragment in step with the visible fragment. Activity and permission results
 * go only to that fragment.
 */
package com.dalvitix.muslim.biz;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.dralavo.arch.ComponentRegistry;
import com.dralavo.arch.ModuleManager;
import com.dalvitix.muslim.R;
import com.dalvitix.muslim.base.BaseActivity;
import com.dalvitix.muslim.base.source.PrayerRepository;
import com.dalvitix.muslim.base.statistic.StatisticsManager;
import com.dalvitix.muslim.base.tracker.ActivityTracker;
import com.dalvitix.muslim.biz.home.MainHomeFragment;
import com.dalvitix.muslim.biz.material.list.MaterialListFragment;
import com.dalvitix.muslim.biz.prayer.PrayerFragment;
import com.dalvitix.muslim.biz.quran.chapter.QuranChapterFragment;
import com.dalvitix.muslim.util.AppSettings;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.yy.commonui.widget.MainTabItemLayout;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/main/main")
public class MainActivity extends BaseActivity implements MainTabItemLayout.OnTabClickListener {
	@Autowired(name = "tab")
	String tabName;
	@BindView(R.id.tab_prayer)
	MainTabItemLayout mTabPrayer;
	@BindView(R.id.tab_quran)
	MainTabItemLayout mTabQuran;
	@BindView(R.id.tab_video)
	MainTabItemLayout mTabVideo;
	@BindView(R.id.tab_home)
	MainTabItemLayout mTabHome;

	/**
	 * Tag-to-view map filled by bindTabs; selectTab treats its keys as the only valid tab tags.
	 */
	private Map<String, MainTabItemLayout> tabMap = new HashMap<>();
	private Fragment currentFragment;
	private MainViewModel viewModel;
	/**
	 * Zero until the first back press, so the first press always shows the exit hint.
	 */
	private long lastBackPressTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.e("MainActivity", "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);

		bindTabs();

		viewModel = ViewModelProviders.of(this).get(MainViewModel.class);

		String tabTag = getIntent().getStringExtra("tab");
		// A missing extra falls back to "home"; an unknown tag is corrected inside selectTab.
		selectTab(TextUtils.isEmpty(tabTag) ? "home" : tabTag);

		observeActionUrl();

		viewModel.handleIntent(getIntent());

		// The dot on the video tab stays until that tab has been clicked once, a flag kept in
		// AppSettings.
		mTabVideo.setUnreadDotVisible(!AppSettings.isMainHadClickVideoTab());

		ModuleManager.get(PrayerRepository.class).scheduleAlarm();
	}

	private void bindTabs() {
		tabMap.put("home", mTabHome);
		tabMap.put("prayer", mTabPrayer);
		tabMap.put("quran", mTabQuran);
		tabMap.put("video", mTabVideo);

		for (Map.Entry<String, MainTabItemLayout> i : tabMap.entrySet()) {
			i.getValue().setTabListener(this, i.getKey());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hidden tab fragments never receive results; only the fragment shown at callback time
		// does.
		if (currentFragment != null) {
			currentFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (currentFragment != null) {
			currentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	private void observeActionUrl() {
		viewModel.actionUrlLiveData.observe(this, actionUrl -> navigateByUrl(actionUrl));
	}

	private void navigateByUrl(String url) {
		// The view model only publishes non-empty URLs from the sources shown, so this is a second
		// guard.
		if (TextUtils.isEmpty(url)) {
			return;
		}

		ComponentRegistry.get(ActivityTracker.class).navigate(this, url);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.e("MainActivity", "onNewIntent");
		super.onNewIntent(intent);
		String tab = intent.getStringExtra("tab");
		// Unlike onCreate, an intent without a tab keeps the current tab instead of switching to
		// home.
		if (!TextUtils.isEmpty(tab)) {
			selectTab(tab);
		}

		// Each new intent re-runs handleIntent, so one without an actionUrl starts another
		// deferred app-link fetch.
		viewModel.handleIntent(intent);
	}

	@Override
	public void onTabClick(MainTabItemLayout view) {
		selectTab(view.getTabTag());

		if (view.getTabTag().equals("video")) {
			mTabVideo.setUnreadDotVisible(false);
			AppSettings.setMainHadClickVideoTab(true);
		}
	}

	private void selectTab(String tab) {
		boolean matched = false;
		// Unknown tags fall back to the current tab: selectTab("settings") with tabName "quran"
		// becomes "quran" and then returns as already selected; with tabName null it becomes
		// "home".
		for (Map.Entry<String, MainTabItemLayout> i : tabMap.entrySet()) {
			if (i.getKey().equals(tab)) {
				matched = true;
				break;
			}
		}
		if (!matched) {
			tab = TextUtils.isEmpty(tabName) ? "home" : tabName;
		}
		// Reselecting the current tab does nothing, so no duplicate transaction or statistics
		// event is produced.
		if (tab.equals(tabName)) {
			return;
		}

		for (Map.Entry<String, MainTabItemLayout> i : tabMap.entrySet()) {
			i.getValue().setSelected(i.getKey().equals(tab));
		}

		tabName = tab;
		// Looking up by tag first reuses a fragment already held by the fragment manager, for
		// example one restored after recreation, instead of adding a second copy.
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(tab);

		// Hiding rather than replacing keeps each visited tab's fragment and its state alive.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (currentFragment != null) {
			ft.hide(currentFragment);
		}

		if (fragment == null) {
			switch (tab) {
				case "home":
					fragment = MainHomeFragment.newInstance();
					break;
				case "quran":
					fragment = QuranChapterFragment.newInstance();
					break;
				case "video":
					fragment = MaterialListFragment.newInstance();
					break;
				case "prayer":
				// Only "prayer" reaches this branch, since the tag was already checked against
				// tabMap.
				default:
					fragment = PrayerFragment.newInstance();
					break;
			}
			ft.add(R.id.main_content_fl, fragment, tab);
		} else {
			ft.show(fragment);
		}

		currentFragment = fragment;
		// Allows committing after state was saved, e.g. from onNewIntent, at the cost that the
		// change can be lost if the activity is then recreated.
		ft.commitAllowingStateLoss();

		// The event name is the tab tag with a prefix, e.g. "MainTabClick_video".
		StatisticsManager.getInstance().onEvent("MainTabClick_" + tabName);

	}


	@Override
	public void onBackPressed() {
		// A fullscreen video consumes the back press before the exit check.
		if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }

		long now = System.currentTimeMillis();
		// Two presses within 1500 ms exit: a press at 10000 ms shows the hint, one at 11000 ms
		// (gap 1000) exits, while one at 12000 ms (gap 2000) shows the hint again and resets the
		// timer.
		if (now - lastBackPressTime > 1500) {
			lastBackPressTime = now;
			Toast.makeText(getApplicationContext(), R.string.tips_exit_app, Toast.LENGTH_SHORT).show();
			return;
		}

		super.onBackPressed();
	}

	@Override
	protected boolean hasActionBar() {
		return false;
	}
}
