/*
 * Hosts the music chooser. It reads ChooserConfig from the launching Intent, loads categories
 * through MusicCategoryPresenter into a tabbed ViewPager, and binds MusicPlayerInnerService so the
 * list fragments can preview tracks through MusicPlayerProxy. As MusicPlayerApi for those
 * fragments, it applies an entry by posting unapply and apply messages and notifying the
 * registered callback, then finishes with the selection as its result. Playback is paused in
 * onPause and resumed in onResume if it was playing; onDestroy clears downloads, unbinds the
 * service and quits the presenter thread.
 */
package com.yy.bimodule.music;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.duowan.baseui.utils.ToastHelper;
import com.yy.bimodule.music.adapter.MusicMenuFragmentPagerAdapter;
import com.yy.bimodule.music.base.BaseSupportWrapperActivity;
import com.yy.bimodule.music.base.presenter.Presenter;
import com.yy.bimodule.music.base.presenter.ThreadPresenter;
import com.yy.bimodule.music.bean.MusicCategory;
import com.yy.bimodule.music.bean.MusicEntry;
import com.yy.bimodule.music.event.CoverUrlHolder;
import com.yy.bimodule.music.event.PicUrlHolder;
import com.yy.bimodule.music.presenter.MusicCategoryPresenter;
import com.yy.bimodule.music.service.MusicPlayerInnerService;
import com.yy.bimodule.music.service.MusicPlayerProxy;
import com.yy.bimodule.music.source.CategorySourceImpl;
import com.yy.bimodule.music.view.MusicCategoryView;
import com.yy.bimodule.music.widget.MusicMultiStatusView;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.List;

import tv.athena.base.marker.EventBus;

public class MusicChooseActivity extends BaseSupportWrapperActivity implements
    MusicPlayerApi, MusicCategoryView {

    private View returnButton;
    private MusicMultiStatusView statusView;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;

    private MusicMenuFragmentPagerAdapter pagerAdapter;
    private ChooserConfig config;
    private MusicEntry selectedEntry;

    private boolean isPlaying = false;
    private boolean resumed = false;

    /**
     * Both start variants put the config under "key_config", which initView reads back.
     */
    static void start(Activity activity, ChooserConfig config, int requestCode) {
        Intent intent = new Intent(activity, MusicChooseActivity.class);
        intent.putExtra("key_config", config);
        activity.startActivityForResult(intent, requestCode);
    }

    static void start(Fragment fragment, ChooserConfig config, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), MusicChooseActivity.class);
        intent.putExtra("key_config", config);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.music_choose_activity;
    }

    @Override
    public Presenter createPresenter() {
        return createChoosePresenter();
    }

    public MusicCategoryPresenter createChoosePresenter() {
        return new MusicCategoryPresenter(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // initViews reads config without a null check, so the activity expects to be launched
        // through start() with a config.
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null && bundle.containsKey("key_config")) {
                config = getIntent().getParcelableExtra("key_config");
                if (config != null) {
                    selectedEntry = config.getSelectedEntry();
                }
            }
        }

        // Initialized with this activity before initViews creates the pager and its fragments;
        // cleared again in onDestroy.
        MusicDownloader.init(this);

        // After recreation the saved selection replaces the config's preselected entry.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
        initViews();
    }

    /**
     * Its remote is set when the service connects and cleared when it disconnects.
     */
    private MusicPlayerProxy musicClient = new MusicPlayerProxy(null);

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            musicClient.setRemote(MusicAidlInterface.MusicAidlStub.asInterface(service));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            musicClient.setRemote(null);
        }
    };

    private void initViews() {
        returnButton = (View) findView(R.id.music_titlebar_return_iv);
        tabLayout = (SlidingTabLayout) findView(R.id.music_tab_layout);
        viewPager = (ViewPager)findView(R.id.music_viewpager);
        statusView = (MusicMultiStatusView)findView(R.id.music_multi_status_view);

        // The auto-play flag and display filter are passed on to the pager adapter, which builds
        // the pages.
        pagerAdapter = new MusicMenuFragmentPagerAdapter(MusicChooseActivity.this,
                getSupportFragmentManager(), config.isAutoPlay(), config.getDisplayFilter());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);

        returnButton.setOnClickListener(clickListener);
        statusView.setOnClickListener(clickListener);
        ((View) findView(R.id.search_layout)).setOnClickListener(clickListener);

        // 初始化歌曲数据
        ((MusicCategoryPresenter) presenter).setCategoryLoader(new CategorySourceImpl());

        ((MusicCategoryPresenter) presenter).loadCategories();

        // BIND_AUTO_CREATE creates the service if it is not running; the binding is released in
        // onDestroy.
        bindService(new Intent(this, MusicPlayerInnerService.class),
                serviceConnection, Context.BIND_AUTO_CREATE);

    }

    private void restoreState(Bundle savedInstanceState) {
        // In saved state the "key_config" key holds the selected MusicEntry, not a ChooserConfig.
        selectedEntry = savedInstanceState.getParcelable("key_config");
    }


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (v == returnButton) {
                onBackPressed();
            } else if (v == statusView) {
                ((MusicCategoryPresenter) presenter).loadCategories();
            } else if (v.getId() == R.id.search_layout) {
                // Request code 33 is the one onActivityResult checks for the search result.
                MusicSearchActivity.start(MusicChooseActivity.this, 33, selectedEntry);
            }
        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("key_config", selectedEntry);
    }

    @Override
    public void playUrl(String uri) {
        musicClient.play(uri);
    }

    @Override
    public boolean isPlaying() {
        return musicClient.isPlaying();
    }

    @Override
    public String getPlayingUrl() {
        return musicClient.getCurrentUrl();
    }

    @Override
    public MusicEntry getCurrentEntry() {
        return selectedEntry;
    }

    @Override
    public void play(MusicEntry entry) {
        // Calls that arrive while the activity is not resumed are dropped.
        if (!resumed) {
            return;
        }
        applySelection(entry);
    }

    private void applySelection(MusicEntry entry) {
        // Worked example: the old entry has local path "/a" and the new entry is null, so
        // newLocalPath is "". The paths differ, so an unapply message with the old URL is posted.
        // Then a PicUrlHolder with "" is posted and the page stays open. When both paths are
        // equal, or the old one is empty, no unapply message is sent.
        final String oldLocalPath = selectedEntry != null ? selectedEntry.getLocalPath() : "";
        final String newLocalPath = entry != null ? entry.getLocalPath() : "";
        if (!TextUtils.isEmpty(oldLocalPath) && !TextUtils.equals(oldLocalPath, newLocalPath)) {
            // 取消应用上一个（已下载的）歌曲
            CoverUrlHolder urlHolder = new CoverUrlHolder(selectedEntry != null ? selectedEntry.getMusicUrl() : "");
            EventBus.INSTANCE.post(urlHolder);
        }
        // 应用新歌曲
        selectedEntry = entry;
        PicUrlHolder urlHolder = new PicUrlHolder(selectedEntry != null ? selectedEntry.getMusicUrl() : "");
        EventBus.INSTANCE.post(urlHolder);
        // Only a real entry notifies the callback and closes the page; clearing with null does
        // neither.
        if (entry != null) {
            if (MusicCallbackHolder.getCallback() != null) {
                MusicCallbackHolder.getCallback().postEvent("event_key_apply_music", entry);
            }
            onBackPressed(); // 应用歌曲之后关闭页面
        }
    }

    public void resumePlayback() {
        musicClient.resume();
    }

    public void pausePlayback() {
        musicClient.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (isPlaying) {
            resumePlayback();
        }
    }

    @Override
    protected void onPause() {
        resumed = false;
        // The isPlaying field records whether playback was active at pause time, so onResume
        // resumes only what this pause stopped.
        isPlaying = isPlaying();
        if (isPlaying) {
            pausePlayback();
        }
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 重新加载本地歌
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            Fragment fragment = pagerAdapter.getFragment(i);
            // getFragment may return null for pages not yet created; instanceof skips those.
            if (fragment instanceof LocalMusicListFragment) {
                ((LocalMusicListFragment)fragment).onRestart();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared again here so play() stays disabled while stopped.
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pending downloads are cleared before the service is unbound and the presenter thread is
        // quit.
        MusicDownloader.getInstance().clearAll();

        unbindService(serviceConnection);
        ThreadPresenter.quitHandlerThread();
    }

    @Override
    public void showCategoryLoading() {
        showDefaultLoading();
    }

    @Override
    public void hideCategoryLoading() {
        hideLoading();
    }

    @Override
    public void showCategoryMessage(String msg) {
        ToastHelper.showText(msg);
    }

    @Override
    public void showMessageRes(int resId) {
        ToastHelper.showResource(resId);
    }

    @Override
    public void showCategoryError() {
        // The error state is shown only when no categories are loaded; if some exist, the tabs
        // stay and the failure has no visible effect. A null category list shows nothing.
        if (pagerAdapter.getCategories() != null
                && pagerAdapter.getCategories().size() == 0) {
            statusView.setVisibility(View.VISIBLE);
            statusView.setStatus(2);
        }
        updateTabVisibility();
    }

    public void showEmpty() {
        if (pagerAdapter.getCategories() != null
                && pagerAdapter.getCategories().size() == 0) {
            statusView.setVisibility(View.VISIBLE);
            statusView.setStatus(0);
        }
        updateTabVisibility();
    }

    @Override
    public void showCategories(List<MusicCategory> list, boolean isFirstPage) {
        // A null or empty result goes to showEmpty instead of replacing the current categories.
        if (list != null && list.size() > 0) {
            statusView.setVisibility(View.GONE);
            pagerAdapter.setCategories(list);
            tabLayout.notifyDataSetChanged();
            if (config.isAutoPlay() && list.size() > 0) {
                viewPager.setCurrentItem(1); // 跳转到第二项
            }
            updateTabVisibility();
        } else {
            showEmpty();
        }
    }

    private void updateTabVisibility() {
        if (pagerAdapter.getCategories() != null
                && pagerAdapter.getCategories().size() > (config.isAutoPlay()? 0:1)) {
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 33) {
            // Only a RESULT_OK search result applies an entry; a cancelled search leaves the
            // selection unchanged.
            if (resultCode == RESULT_OK) {
                 applySelection(MusicSearchActivity.getEntryFromIntent(data));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onBackPressed() {
        // Back always finishes with RESULT_OK and the current selection, which may be null, so the
        // launcher gets a result even when nothing was chosen.
        Intent intent = new Intent();
        intent.putExtra("key_default_result", selectedEntry);
        setResult(RESULT_OK, intent);
        finish();
    }
}
