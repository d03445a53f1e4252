/*
 * Search screen for picking a music track. The user types a keyword, and SearchPresenterImpl,
 * backed by SearchSourceImpl, runs the search and calls back through the MusicSearchView methods
 * to fill a SearchResultAdapter with MusicEntry rows, loading further pages on demand. Rows can be
 * previewed through a MusicPlayerProxy bound to MusicPlayerInnerService, or downloaded through the
 * shared MusicDownloader; a finished download or a chosen downloaded entry ends the screen with
 * that entry as the result. Playback and apply updates arrive as holder events through the
 * @OnEvent handlers, and the history panel follows keyboard visibility. onDestroy releases the
 * registrations made in initView and bindListeners.
 */
package com.yy.bimodule.music;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yy.bimodule.music.adapter.MusicListRecyclerViewAdapter;
import com.yy.bimodule.music.adapter.SearchHistoryAdapter;
import com.yy.bimodule.music.adapter.SearchResultAdapter;
import com.yy.bimodule.music.base.BaseSupportWrapperActivity;
import com.yy.bimodule.music.base.presenter.Presenter;
import com.yy.bimodule.music.bean.MusicEntry;
import com.yy.bimodule.music.event.CoverUrlHolder;
import com.yy.bimodule.music.event.MusicIdHolder;
import com.yy.bimodule.music.event.MusicNameHolder;
import com.yy.bimodule.music.event.MusicUrlHolder;
import com.yy.bimodule.music.event.PicUrlHolder;
import com.yy.bimodule.music.network.KeyboardVisibility;
import com.yy.bimodule.music.presenter.SearchPresenter;
import com.yy.bimodule.music.presenter.SearchPresenterImpl;
import com.yy.bimodule.music.service.MusicPlayerInnerService;
import com.yy.bimodule.music.service.MusicPlayerProxy;
import com.yy.bimodule.music.source.SearchSourceImpl;
import com.yy.bimodule.music.view.MusicSearchView;
import com.yy.bimodule.music.widget.MusicMultiStatusView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import tv.athena.annotation.OnEvent;

/**
 * 搜索Activity
 */
public class MusicSearchActivity extends BaseSupportWrapperActivity implements View.OnClickListener, MusicSearchView {

    private RelativeLayout rootLayout;
    private ImageView returnIv;
    private ImageView clearKeywordBtn;
    private EditText keywordEdit;
    private TextView searchBtn;
    private RecyclerView mRecyclerView;
    /**
     * Wraps the whole history panel; setHistoryVisible toggles it as a unit, while refreshHistory
     * hides only its inner parts when there are no records.
     */
    private ViewGroup keywordRecordLayout;
    private ImageView clearHistoryBtn;
    private RecyclerView historyRecycler;
    private TextView recentText;
    private MusicMultiStatusView statusView;

    /**
     * Set in createSearchPresenter; every search, retry, paging and history call goes through this
     * instance.
     */
    private SearchPresenter presenter;

    private SearchResultAdapter resultAdapter;
    private SearchHistoryAdapter historyAdapter;

    /**
     * Kept so that onDestroy can remove this same listener from rootLayout.
     */
    private KeyboardVisibility.KeyboardListener keyboardListener;

    /**
     * A single Runnable, posted on returnIv 450 ms after initView by showKeyboardDelayed.
     */
    private Runnable showKeyboardTask = new Runnable() {
        @Override
        public void run() {
            showKeyboard();
        }
    };

    /**
     * Last keyword actually submitted by doSearch, already trimmed and non-empty; the retry click
     * on the error view searches this value, not the current edit text.
     */
    private String keyword;
    /**
     * Entry supplied by the caller under KEY_DEFAULT_MUSIC and kept across recreation; any result
     * whose local file matches its local path is marked as applied (state 4).
     */
    private MusicEntry defaultEntry;

    /**
     * The input entry goes under KEY_DEFAULT_MUSIC, but the picked entry comes back under
     * "extra_music_entry" and is read with getEntryFromIntent.
     */
    public static void start(Activity context, int request, Parcelable entry) {
        Intent intent = new Intent(context, MusicSearchActivity.class);
        intent.putExtra(KEY_DEFAULT_MUSIC, entry);
        context.startActivityForResult(intent, request);
    }

    /**
     * Returns null for a null intent, a missing key, or a parcelable of another type, and also
     * after un-apply, because finishWithResult(null) stores a null extra.
     */
    public static MusicEntry getEntryFromIntent(Intent intent) {
        if (intent != null && intent.hasExtra("extra_music_entry")) {
            Parcelable entry = intent.getParcelableExtra("extra_music_entry");
            if (entry instanceof MusicEntry) {
                return (MusicEntry) entry;
            }
        }
        return null;
    }

    @Override
    protected int getLayoutId() {
        return AppResources.Layout.music_search_activity;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The launch extra is read first and the saved state second, so after recreation the saved
        // defaultEntry replaces the one from the intent.
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null && bundle.containsKey(KEY_DEFAULT_MUSIC)) {
                defaultEntry = (MusicEntry) getIntent().getParcelableExtra(KEY_DEFAULT_MUSIC);
            }
        }
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }

        rootLayout = (RelativeLayout) findView(AppResources.Id.root_layout);

        returnIv = (ImageView) findView(AppResources.Id.return_iv);
        clearKeywordBtn = (ImageView) findView(AppResources.Id.iv_delete_search_keyword_btn);
        keywordEdit = (EditText) findView(AppResources.Id.keyword_et);
        searchBtn = (TextView) findView(AppResources.Id.search_btn);

        mRecyclerView = (RecyclerView) findView(AppResources.Id.recycler_view);
        keywordRecordLayout = (ViewGroup) findView(AppResources.Id.keyword_record_vg);
        recentText = (TextView) findView(AppResources.Id.tv_recent_text);
        clearHistoryBtn = (ImageView) findView(AppResources.Id.iv_delete_history_keywords);
        historyRecycler = (RecyclerView) findView(AppResources.Id.history_rv);

        resultAdapter = new SearchResultAdapter(this);

        // A blank status view becomes the adapter's empty view: null text and image, empty loading
        // text, status 0. It stays blank until showEmptyState, showSearchFailure or
        // showEmptyResult fill it in.
        statusView = new MusicMultiStatusView(this);
        statusView.setEmptyText(null);
        statusView.setEmptyImage(null);
        statusView.setLoadingText("");
        statusView.setStatus(0);
        resultAdapter.setEmptyView(statusView);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(resultAdapter);

        resultAdapter.bindToRecyclerView(mRecyclerView);


        // BIND_AUTO_CREATE starts the player service if needed; playerController has no remote
        // until onServiceConnected, and onDestroy undoes this with unbindService.
        Intent serviceIntent = new Intent(this, MusicPlayerInnerService.class);
        bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);

        bindListeners();
        showKeyboardDelayed();
    }

    /**
     * Builds the presenter with this activity as both context and view and plugs in
     * SearchSourceImpl as its loader; the same instance is stored in presenter.
     */
    public SearchPresenter createSearchPresenter() {
        presenter = new SearchPresenterImpl(this, this);
        presenter.setSearchLoader(new SearchSourceImpl());
        return presenter;
    }

    @Override
    public Presenter createPresenter() {
        return createSearchPresenter();
    }

    /**
     * Called once from initView, after the views and the adapter exist, because the listeners
     * reference those fields.
     */
    public void bindListeners() {
        returnIv.setOnClickListener(this);
        clearKeywordBtn.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        clearHistoryBtn.setOnClickListener(this);

        // Registers with the downloader singleton; onDestroy removes the listener again so the
        // singleton stops calling into this activity.
        MusicDownloader.getInstance().addListener(musicListener);

        // When the keyboard shows, the cursor and the history panel (refreshed) appear; when it
        // hides, both go away.
        KeyboardVisibility.addLayoutListener(rootLayout, keyboardListener = new KeyboardVisibility.KeyboardListener(this) {
            @Override
            public void onKeyboardVisibilityChanged(boolean visible) {
                keywordEdit.setCursorVisible(visible);
                setHistoryVisible(visible);
            }
        });

        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // status 2 is the error state, a click retries the search
                if (statusView.getStatus() == 2) {
                    presenter.search(keyword);
                    hideKeyboard();
                    setHistoryVisible(false);
                }
            }
        });

        // Paging is handed to the presenter, which answers through showMoreResult and the
        // loadMoreEnd, loadMoreComplete and loadMoreFail callbacks.
        resultAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.loadMore();
            }
        }, mRecyclerView);

        resultAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child views carry an Integer tag as their action code; a tag of any other type,
                // or a position with no item, is ignored.
                Object tag = view.getTag();
                if (tag instanceof Integer) {
                    int action = (Integer) tag;

                    MusicEntry entry = (MusicEntry) resultAdapter.getItem(position);
                    if (entry != null) {
                        // tag 0: play, tag 1: download / apply
                        if (action == 0) {
                            playMusic(entry);
                        } else if (action == 1) {
                            handleEntryAction(entry);
                        }
                    }
                }
            }
        });

        keywordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Over 50 characters: a toast is shown, the text is cut to its first 50 characters
                // and the cursor moves to the end. For example, pasting 60 characters keeps 50.
                // The setText call re-enters this watcher, but the length is then 50, so it does
                // not loop.
                clearKeywordBtn.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                if (s.length() > 50) {
                    showSearchError(String.format(Locale.getDefault(), getString(AppResources.StringRes.ms_keyword_length_limited), 50));
                    keywordEdit.setText(s.subSequence(0, 50));
                    keywordEdit.setSelection(50);
                }
            }
        });

        keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only a real Enter key event searches; IME action callbacks with a null event
                // return false and fall to the default handling.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    doSearch();
                    return true;
                }
                return false;
            }
        });
    }

    public void showKeyboardDelayed() {
        returnIv.postDelayed(showKeyboardTask, 450L);
    }

    public void refreshHistory() {
        ArrayList<String> records = presenter.getSearchHistory();
        // The history adapter and its click handler are created on the first refresh only; later
        // calls just replace the data.
        if (historyAdapter == null) {
            historyAdapter = new SearchHistoryAdapter(null);
            historyRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            historyRecycler.setAdapter(historyAdapter);

            historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Picking a record fills the edit box and goes through doSearch, so the same
                    // trimming and empty check apply.
                    String key = historyAdapter.getItem(position);
                    keywordEdit.setText(key);
                    doSearch();
                }
            });
        }

        // With no records, the caption, the clear button and the list hide, but the panel itself
        // keeps its current visibility.
        if (records != null && records.size() > 0) {
            recentText.setVisibility(View.VISIBLE);
            clearHistoryBtn.setVisibility(View.VISIBLE);
            historyRecycler.setVisibility(View.VISIBLE);

            // Records are displayed in the reverse of the order the presenter returns them.
            Collections.reverse(records);
            historyAdapter.setNewData(records);
        } else {
            recentText.setVisibility(View.GONE);
            clearHistoryBtn.setVisibility(View.GONE);
            historyRecycler.setVisibility(View.GONE);
        }
    }

    private static final String KEY_DEFAULT_MUSIC = "key_default_music";

    private void restoreState(Bundle savedInstanceState) {
        defaultEntry = savedInstanceState.getParcelable(KEY_DEFAULT_MUSIC);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves defaultEntry under the same key that restoreState reads back.
        outState.putParcelable(KEY_DEFAULT_MUSIC, defaultEntry);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Leaving the screen pauses any preview, but only when the proxy reports that it is playing.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (playerController.isPlaying()) {
            playerController.pause();
        }
    }

    /**
     * Undoes the downloader listener, the keyboard layout listener and the service binding made
     * earlier.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideKeyboard();
        MusicDownloader.getInstance().removeListener(musicListener);
        KeyboardVisibility.removeLayoutListener(rootLayout, keyboardListener);
        unbindService(serviceConnection);
    }

    @Override
    public void onClick(View view) {
        if (view == returnIv) {
            onBackPressed();
            hideKeyboard();
        } else if (view == searchBtn) {
            doSearch();
        } else if (view == clearKeywordBtn) {
            clearKeyword();
        } else if (view == clearHistoryBtn) {
            confirmClearHistory();
        }
    }

    /**
     * Example: the input "  rain  " is trimmed to "rain", stored in keyword, searched, and
     * reported as event_key_search. Input of spaces only shows the please-input message and keeps
     * the previous keyword.
     */
    public void doSearch() {
        String keyword = keywordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            showMessageRes(AppResources.StringRes.ms_please_input_keyword);
        } else {
            this.keyword = keyword;

            presenter.search(this.keyword);
            hideKeyboard();
            setHistoryVisible(false);
            if (MusicCallbackHolder.getCallback() != null) {
                MusicCallbackHolder.getCallback().postEvent("event_key_search", keyword);
            }
        }
    }

    /**
     * Clearing also reopens the keyboard, which the keyboard listener answers by showing the
     * history panel.
     */
    public void clearKeyword() {
        keywordEdit.setText("");
        showKeyboard();
    }

    /**
     * History is cleared only on the yes button; refreshHistory then redraws the panel from
     * whatever the presenter now returns.
     */
    public void confirmClearHistory() {
        new AlertDialog.Builder(this)
                .setMessage(AppResources.StringRes.ms_are_you_sure_to_clear_all_records)
                .setNegativeButton(AppResources.StringRes.ms_no, null)
                .setPositiveButton(AppResources.StringRes.ms_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.clearSearchHistory();
                        refreshHistory();
                    }
                }).create().show();
    }

    /**
     * The result code is always RESULT_OK; a null entry is how un-apply is reported to the caller.
     */
    private void finishWithResult(MusicEntry entry) {
        Intent intent = new Intent();
        intent.putExtra("extra_music_entry", entry);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Created with a null remote, given the AIDL interface once the service connects, and reset to
     * null on disconnect.
     */
    private MusicPlayerProxy playerController = new MusicPlayerProxy(null);
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MusicAidlInterface aidl = MusicAidlInterface.MusicAidlStub.asInterface(service);
            playerController.setRemote(aidl);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            playerController.setRemote(null);
        }
    };

    /**
     * Every callback redraws the affected row. Any completion reported here pauses the preview and
     * finishes the screen with that entry.
     */
    MusicDownloader.DownloadListener musicListener = new MusicDownloader.DownloadListener() {
        @Override
        public void onStart(MusicEntry entry) {
            resultAdapter.updateEntry(entry);
        }

        @Override
        public void onFail(MusicEntry entry, String error) {
            resultAdapter.updateEntry(entry);
        }

        @Override
        public void onProgress(MusicEntry entry, int progress) {
            resultAdapter.updateEntry(entry);
        }

        @Override
        public void onComplete(MusicEntry entry, String path) {
            resultAdapter.updateEntry(entry);

            if (playerController.isPlaying()) {
                playerController.pause();
            }
            finishWithResult(entry);
        }
    };

    private void playMusic(MusicEntry entry) {
        String url = entry.getMusicUrl();
        // states 2 and 4 have a local file
        if (entry.getState() == 2 || entry.getState() == 4) {
            url = entry.getLocalPath();
        }

        // The play event fires only for a different URL or when nothing is playing. Tapping the
        // row that is already playing sends no event, but playUrl is still called.
        if (url != null && (!url.equals(playerController.getCurrentUrl()) || !playerController.isPlaying())) {
            if (MusicCallbackHolder.getCallback() != null) {
                MusicCallbackHolder.getCallback().postEvent("event_key_play_music", entry);
            }
        }
        playUrl(url);
    }

    private void handleEntryAction(MusicEntry entry) {
        if (entry != null) {
            switch (entry.getState()) {
                // An applied entry asks for confirmation, then returns null so the caller can
                // clear it.
                case 4:
                    new AlertDialog.Builder(MusicSearchActivity.this)
                            .setMessage(AppResources.StringRes.ms_are_you_sure_to_unapply)
                            .setPositiveButton(AppResources.StringRes.ms_confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finishWithResult(null);
                                }
                            })
                            .setNegativeButton(AppResources.StringRes.ms_cancel, null)
                            .create().show();
                    break;
                // Downloaded but not applied: the entry is returned at once.
                case 2:
                    finishWithResult(entry);
                    break;
                // States 0 and 3 queue a download whose progress comes back through musicListener;
                // all other states do nothing.
                case 0:
                case 3:
                    MusicDownloader.getInstance().addEntry(entry);
                    break;
                default:
                    break;
            }
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The window token of the decor view is used, so the keyboard closes whichever view
            // has focus.
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(keywordEdit, 0);
        }
    }

    /**
     * Hiding only collapses the panel; showing it also reloads the records, so the list is current
     * each time it opens.
     */
    private void setHistoryVisible(boolean visible) {
        keywordRecordLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            refreshHistory();
        }
    }

    @Override
    public void showDefaultLoading() {
        super.showLoading(getResources().getString(AppResources.StringRes.ms_searching));
    }

    /**
     * Drops any old rows, then switches the status view to the empty state with its image and
     * text.
     */
    public void showEmptyState() {
        if (resultAdapter.getData().size() > 0) {
            resultAdapter.getData().clear();
            resultAdapter.notifyDataSetChanged();
        }

        statusView.setEmptyImage(AppResources.Drawable.music_icon_empty_comment);
        statusView.setEmptyText(AppResources.StringRes.ms_search_result_is_empty);
        statusView.setStatus(0);
    }

    /**
     * Uses the error status (2), whose click retries the search; this text is for a load failure.
     */
    @Override
    public void showSearchFailure() {
        if (resultAdapter.getData().size() > 0) {
            resultAdapter.getData().clear();
            resultAdapter.notifyDataSetChanged();
        }

        statusView.setErrorText(AppResources.StringRes.ms_loaded_fail_and_retry);
        statusView.setStatus(2);
    }

    /**
     * Same error status and retry as showSearchFailure, with a network-error text.
     */
    @Override
    public void showEmptyResult() {
        if (resultAdapter.getData().size() > 0) {
            resultAdapter.getData().clear();
            resultAdapter.notifyDataSetChanged();
        }

        statusView.setErrorText(AppResources.StringRes.ms_network_error_and_retry);
        statusView.setStatus(2);
    }

    @Override
    public void showSearchError(CharSequence content) {
        Toast.makeText(this, content, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showMessageRes(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
    }

    /**
     * Entries are annotated only when a session key is set. Nothing is added to the adapter here;
     * this only updates the state of defaultEntry and of the list objects passed in.
     */
    @Override
    public void showSearchResult(List<MusicEntry> musicEntryList) {
        String event = MusicCallbackHolder.getCallback().getSessionKey();
        if (musicEntryList != null && !TextUtils.isEmpty(event)) {
            refreshEntryState(getDefaultEntry());
            for (MusicEntry entry : musicEntryList) {
                refreshEntryState(entry);
            }
        }
    }

    /**
     * How an entry's state is derived. If its downloaded file exists, it gets progress 100 and the
     * local path, with state 4 when it matches defaultEntry's local path and state 2 otherwise. If
     * there is no file, progress and state are copied from any matching download in progress.
     * Finally, music state 1 is set when the player is currently playing this track.
     */
    public void refreshEntryState(MusicEntry musicEntry) {
        if (musicEntry == null) {
            return;
        }
        String url = MusicDownloader.getLocalPath(musicEntry.getMusicUrl());
        if (new File(url).exists()) {
            MusicEntry entry = getDefaultEntry();
            String originUrl = "";
            if (entry != null) {
                originUrl = entry.getLocalPath();
            }
            boolean isApply = !TextUtils.isEmpty(originUrl) && MusicListRecyclerViewAdapter.isSameMusic(originUrl, musicEntry);
            if (isApply) {
                musicEntry.setState(4);
                musicEntry.setProgress(100);
                musicEntry.setLocalPath(url);
            } else {
                musicEntry.setState(2);
                musicEntry.setProgress(100);
                musicEntry.setLocalPath(url);
            }
        } else {
            MusicEntry entry = MusicDownloader.getInstance().findEntry(musicEntry.getMusicUrl());
            if (entry != null) {
                musicEntry.setProgress(entry.getProgress());
                musicEntry.setState(entry.getState());
            }
        }
        String playUrl = getPlayingUrl();
        if (!TextUtils.isEmpty(playUrl) && MusicListRecyclerViewAdapter.isSameMusic(playUrl, musicEntry) && isPlaying()) {
            musicEntry.setMusicState(1);
        }
    }

    /**
     * Replaces all rows with the first page and scrolls to the top; an empty or null page shows
     * the empty state instead. The notify call runs in both cases.
     */
    @Override
    public void showRefreshedResult(List<MusicEntry> result) {
        setHistoryVisible(false);
        resultAdapter.getData().clear();

        if (result != null && result.size() > 0) {
            resultAdapter.getData().addAll(result);
            mRecyclerView.scrollToPosition(0);
        } else {
            showEmptyState();
        }
        resultAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadMoreError(String content) {
        showSearchError(content);
    }

    /**
     * This and the next two callbacks pass the paging status straight to the adapter's load-more
     * footer.
     */
    @Override
    public void loadMoreEnd(boolean gone) {
        resultAdapter.loadMoreEnd(gone);
    }

    @Override
    public void loadMoreComplete() {
        resultAdapter.loadMoreComplete();
    }

    @Override
    public void loadMoreFail() {
        resultAdapter.loadMoreFail();
    }

    /**
     * Appends a later page; an empty or null page changes nothing.
     */
    @Override
    public void showMoreResult(List<MusicEntry> musicEntryList) {
        if (musicEntryList != null && musicEntryList.size() > 0) {
            resultAdapter.addData(musicEntryList);
        }
    }

    /**
     * Only dismisses the base class loading indicator; the status view is left as it is.
     */
    @Override
    public void hideEmptyState() {
        hideLoading();
    }

    /**
     * Hides the keyboard on every way out, including finishWithResult.
     */
    @Override
    public void finish() {
        hideKeyboard();
        super.finish();
    }

    public MusicEntry getDefaultEntry() {
        return defaultEntry;
    }

    /**
     * Thin wrappers over playerController, used by playMusic and refreshEntryState.
     */
    public void playUrl(String url) {
        playerController.play(url);
    }

    public boolean isPlaying() {
        return playerController.isPlaying();
    }

    public String getPlayingUrl() {
        return playerController.getCurrentUrl();
    }

    /**
     * The resultAdapter check covers events that arrive before initView creates it; a null or
     * empty value is ignored. Prepare, start and pause set music state 2, 1 and 0 on the matching
     * rows.
     */
    @OnEvent
    public void onMusicPrepareEvent(MusicUrlHolder musicUrlHolder) {
        if (resultAdapter != null && musicUrlHolder != null && !TextUtils.isEmpty(musicUrlHolder.value)) {
            resultAdapter.updateMusicState(musicUrlHolder.value, 2);
        }
    }

    @OnEvent
    public void onMusicStartEvent(MusicNameHolder musicNameHolder) {
        if (resultAdapter != null && musicNameHolder != null && !TextUtils.isEmpty(musicNameHolder.value)) {
            resultAdapter.updateMusicState(musicNameHolder.value, 1);
        }
    }

    @OnEvent
    public void onMusicPauseEvent(MusicIdHolder musicIdHolder) {
        if (resultAdapter != null && musicIdHolder != null && !TextUtils.isEmpty(musicIdHolder.value)) {
            resultAdapter.updateMusicState(musicIdHolder.value, 0);
        }
    }

    /**
     * Apply and un-apply set the download-state flag of the matching rows to true or false.
     */
    @OnEvent
    public void onMusicApplyEvent(PicUrlHolder picUrlHolder) {
        if (resultAdapter != null && picUrlHolder != null && !TextUtils.isEmpty(picUrlHolder.value)) {
            resultAdapter.updateDownloadState(picUrlHolder.value, true);
        }
    }

    @OnEvent
    public void onMusicUnApplyEvent(CoverUrlHolder coverUrlHolder) {
        if (resultAdapter != null && coverUrlHolder != null && !TextUtils.isEmpty(coverUrlHolder.value)) {
            resultAdapter.updateDownloadState(coverUrlHolder.value, false);
        }
    }
}
