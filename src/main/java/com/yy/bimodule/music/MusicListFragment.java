/*
 * Shows one music category in a pull-to-refresh list with paged loading, and reacts to row taps,
 * download progress and dispatched playback messages. Data comes through a MusicPresenter whose
 * loader is MusicListSourceImpl for the category id from the arguments. The presenter calls back
 * setRefreshing, appendMusic, showMusic, setLoadingMore, loadMoreEnd and the error methods.
 * appendMusic recomputes each fetched entry's state from the file on disk, the downloader and the
 * player, and showMusic puts a page into the adapter. The host activity must implement
 * MusicPlayerApi, and the downloader listener added in onLazyInitView is removed in onDestroy.
 */
package com.yy.bimodule.music;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yy.bimodule.music.adapter.MusicListRecyclerViewAdapter;
import com.yy.bimodule.music.base.BaseSupportFragment;
import com.yy.bimodule.music.base.presenter.Presenter;
import com.yy.bimodule.music.bean.MusicEntry;
import com.yy.bimodule.music.event.CoverUrlHolder;
import com.yy.bimodule.music.event.MusicIdHolder;
import com.yy.bimodule.music.event.MusicNameHolder;
import com.yy.bimodule.music.event.MusicUrlHolder;
import com.yy.bimodule.music.event.PicUrlHolder;
import com.yy.bimodule.music.presenter.MusicPresenter;
import com.yy.bimodule.music.source.MusicListSourceImpl;
import com.yy.bimodule.music.view.MusicPagedView;
import com.yy.bimodule.music.widget.FixLinearLayoutManager;
import com.yy.bimodule.music.widget.MusicMultiStatusView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tv.athena.annotation.MessageBinding;

public class MusicListFragment extends BaseSupportFragment implements BaseQuickAdapter.RequestLoadMoreListener,
        MusicDownloader.DownloadListener, MusicPagedView {

    private static final String TAG = MusicListFragment.class.getSimpleName();

    private PtrClassicFrameLayout refreshLayout;
    private RecyclerView mRecyclerView;
    private MusicListRecyclerViewAdapter adapter;
    private MusicMultiStatusView statusView;
    /**
     * Host activity, cast once in onCreate; play requests and the current entry and playing url
     * lookups all go through it without null checks.
     */
    private MusicPlayerApi activityHolder;
    /**
     * Category id read from the arguments; it selects the data source, and only category 1 gets
     * the current entry pinned at the top on refresh.
     */
    private int cateId;
    private String cateName;

    /**
     * 创建Presenter
     *
     * @return presenter
     */
    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * Stores the id and title under the keys initView reads back; a fragment built without
     * arguments keeps cateId 0 and a null name.
     */
    public static MusicListFragment newInstance(int value, String title) {
        MusicListFragment fragment = new MusicListFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("arg_cate_key", value);
        bundle.putString("arg_cate_name", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fails fast when the host lacks MusicPlayerApi, because later clicks and state updates
        // use activityHolder directly.
        if (getActivity() instanceof MusicPlayerApi) {
            activityHolder = (MusicPlayerApi) getActivity();
        } else {
            throw new IllegalArgumentException("activity need implements IActivityHolder");
        }
    }

    @Override
    protected int getLayoutId() {
        return AppResources.LayoutRes.music_list_fragment;
    }

    /**
     * 创造一个presenter
     *
     * @return Presenter
     */
    public MusicPresenter newPresenter() {
        return new MusicPresenter(this);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            cateId = getArguments().getInt("arg_cate_key");
            cateName = getArguments().getString("arg_cate_name");
        }
        refreshLayout = view.findViewById(AppResources.IdRes.ptr_frame_layout);
        mRecyclerView = view.findViewById(AppResources.IdRes.recycler_view);
        // The status view starts at status 1, the value setRefreshing also sets; setLoadingMore
        // later sets 0 and showEmpty sets 2.
        statusView = new MusicMultiStatusView(mRecyclerView.getContext());
        statusView.setStatus(1);
        statusView.setEmptyText(getString(AppResources.StringRes.str_null_data));
        statusView.setErrorText(getString(AppResources.StringRes.str_load_fail_and_retry));
        adapter = new MusicListRecyclerViewAdapter(getActivity());
        adapter.setOnItemChildClickListener(itemChildClickListener);
        adapter.setEnableLoadMore(true);
        // When the list scrolls to its end, the adapter calls onLoadMoreRequested, which asks the
        // presenter for more with the non-refresh flag.
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        adapter.setEmptyView(statusView);
        mRecyclerView.setLayoutManager(new FixLinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
        // Pull-down calls loadMusic(true), the same path as the first load and a tap on the status
        // view.
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                ((MusicPresenter) presenter).loadMusic(true);
            }
        });

        ((MusicPresenter) presenter).setDataLoader(new MusicListSourceImpl(cateId));
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The first load runs here, not in initView, and the downloader listener is registered
        // here so row progress can update.
        statusView.setOnClickListener(viewClickListener);
        ((MusicPresenter) presenter).loadMusic(true);
        MusicDownloader.getInstance().addListener(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the listener so the downloader stops calling into a destroyed fragment.
        MusicDownloader.getInstance().removeListener(this);
    }

    @Override
    public void onLoadMoreRequested() {
        ((MusicPresenter) presenter).loadMusic(false);
    }

    /**
     * Handles the row's state button: states 0 and 3 queue the entry with the downloader, 2 plays
     * it through the host, 4 asks for confirmation first, and any other state is ignored.
     */
    private void onItemStateClick(MusicEntry entry) {
        if (entry == null) {
            return;
        }
        switch (entry.getState()) {
            case 0:
            case 3:
                MusicDownloader.getInstance().addEntry(entry);
                break;
            case 2:// 完成
                activityHolder.play(entry);
                break;
            case 4:// 正在使用
                final FragmentActivity activity = getActivity();
                // The dialog needs a live activity; when the fragment is detached the click is
                // dropped.
                if (activity == null) {
                    return;
                }
                new AlertDialog.Builder(activity)
                        .setMessage(AppResources.StringRes.ms_are_you_sure_to_unapply)
                        .setPositiveButton(AppResources.StringRes.ms_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming passes null to the host's play in place of an entry.
                                activityHolder.play(null);
                            }
                        })
                        .setNegativeButton(AppResources.StringRes.ms_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .create()
                        .show();
                break;
            default:
                break;
        }
    }

    /**
     * Uses the remote url unless the state is 2 or 4, then the local path; playUrl is always
     * called with the result. The play event is posted only for a non-null path that differs from
     * the playing url or is not playing, and only with a registered callback; e.g. tapping the row
     * already playing skips the event but still calls playUrl.
     */
    private void playMusic(MusicEntry entry) {
        String musicPath = entry.getMusicUrl();
        if (entry.getState() == 2
                || entry.getState() == 4) {
            //下载完成，播放本地文件
            musicPath = entry.getLocalPath();
        }

        if (musicPath != null && (!musicPath.equals(activityHolder.getPlayingUrl()) || !activityHolder.isPlaying())
                && MusicCallbackHolder.getCallback() != null) {
            MusicCallbackHolder.getCallback().postEvent("event_key_play_music", entry);
        }

        activityHolder.playUrl(musicPath);
    }

    /**
     * 点击事件
     */
    private View.OnClickListener viewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the status view uses this listener, and a tap on it reloads from the first
            // page.
            if (v == statusView) {
                ((MusicPresenter) presenter).loadMusic(true);
            }
        }
    };


    /**
     * item点击事件
     */
    private BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // The clicked child's Integer tag selects the action: 0 goes to playMusic, 1 to
            // onItemStateClick; other tags and values do nothing.
            Object obj = view.getTag();
            if (obj instanceof Integer) {
                int vtype = (int) obj;
                // Reads from the fragment's adapter field, which the parameter of the same name
                // hides; a null item returns early.
                MusicEntry entry = (MusicEntry) MusicListFragment.this.adapter.getItem(position);
                if (entry == null) {
                    return;
                }

                switch (vtype) {
                    case 0:
                        playMusic(entry);
                        break;
                    case 1:
                        onItemStateClick(entry);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Override
    public void setRefreshing(boolean isRefresh) {
        // Load more is switched off while a refresh runs, so no page request starts until
        // setLoadingMore turns it back on.
        adapter.setEnableLoadMore(!isRefresh);
        statusView.setStatus(1);
    }

    /**
     * 停止刷新或加载更多
     */
    @Override
    public void setLoadingMore(boolean isRefresh) {
        // Re-enables load more, then ends the indicator that matches the request: the pull-down
        // header for a refresh, the adapter footer otherwise.
        adapter.setEnableLoadMore(true);
        if (isRefresh) {
            Log.d(TAG, "停止下拉数据" + isRefresh);
            refreshLayout.refreshComplete();
        } else {
            Log.d(TAG, "停止上拉数据" + isRefresh);
            adapter.loadMoreComplete();
        }
        statusView.setStatus(0);
    }

    /**
     * 没有加载更多了
     */
    @Override
    public void loadMoreEnd() {
        adapter.loadMoreEnd();
    }

    /**
     * 显示错误
     */
    @Override
    public void showError(String errorMessage, boolean isRefresh) {
        // Toast needs a context, so an error that arrives after detach is dropped.
        if (getContext() != null) {
            Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示错误
     */
    @Override
    public void showErrorRes(int errorResId, boolean isRefresh) {
        if (getContext() != null) {
            Toast.makeText(getContext(), errorResId, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示错误页面
     */
    @Override
    public void showEmpty(boolean isRefresh) {
        Log.d(TAG, "showErrorView" + isRefresh);
        // A failed refresh switches the empty view to status 2; a failed page load only marks the
        // footer as failed, keeping rows already shown.
        if (isRefresh) {
            statusView.setStatus(2);
        } else {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void appendMusic(List<MusicEntry> dataResource, boolean hasMore, boolean isRefresh) {
        String currentKey = MusicCallbackHolder.getCallback().getSessionKey();
        // States are recomputed only when data arrived and the registered callback reports a
        // non-empty session key.
        if (dataResource != null && !TextUtils.isEmpty(currentKey)) {
            // 更新当前音乐及列表中音乐的状态
            MusicEntry currentEntry = activityHolder.getCurrentEntry();
            // The host's current entry is refreshed as well, so its state and local path are
            // current before it may be pinned below.
            updateEntryState(currentEntry);
            for (MusicEntry entry : dataResource) {
                updateEntryState(entry);
            }
        }

        if (isRefresh) {
            MusicEntry currentEntry = activityHolder.getCurrentEntry();
            // Only a refresh in category 1 with a current entry changes the order: that entry
            // moves to index 0, e.g. [A, B, C] with current B becomes [B, A, C].
            if (!(cateId == 1 && currentEntry != null)) {
                return;
            }
            // 如果当前音乐非空，则将其插入到第一位
            // 首先检查列表中是否已经存在这首音乐了
            if (dataResource != null) {
                // 如果存在则删除
                if (dataResource.contains(currentEntry)) {
                    // indexOf uses the same equality as contains, so the copy from the server is
                    // removed before the current entry is inserted.
                    int idx = dataResource.indexOf(currentEntry);
                    if (idx != -1) {
                        dataResource.remove(idx);
                    }
                }
                dataResource.add(0, currentEntry);
            } else {
                dataResource = new ArrayList<>();
                dataResource.add(currentEntry);
            }
        }
    }

    /**
     * 显示数据
     */
    @Override
    public void showMusic(List<MusicEntry> dataResource, boolean hasMore, boolean isRefresh) {
        // A refresh replaces the adapter data and turns off load more when the first page does not
        // fill the screen; any other page is appended.
        if (isRefresh) {
            adapter.setNewData(dataResource);
            adapter.disableLoadMoreIfNotFullPage();
        } else {
            adapter.addData(dataResource);
        }
    }

    /**
     * 更新数据item状态
     */
    public void updateEntryState(MusicEntry entry) {
        // A file on disk gives state 4 when it matches the host's current music and 2 otherwise,
        // both with progress 100 and the local path set; with no file, an active download's
        // progress and state are copied; a null entry is skipped.
        if (entry == null) {
            return;
        }
        String localPath = MusicDownloader.getLocalPath(entry.getMusicUrl());
        File file = new File(localPath);
        if (file.exists()) {
            MusicEntry currentEntry = activityHolder.getCurrentEntry();

            // With no current entry or an empty local path, no match is tried and the entry gets
            // state 2.
            String currentFilePath = currentEntry != null ? currentEntry.getLocalPath() : "";
            boolean isSame = false;
            if (!TextUtils.isEmpty(currentFilePath)) {
                isSame = MusicListRecyclerViewAdapter.isSameMusic(currentFilePath, entry);
            }
            if (isSame) {// 同一个item设置
                entry.setState(4);
                entry.setProgress(100);
                entry.setLocalPath(localPath);
            } else {
                entry.setState(2);
                entry.setProgress(100);
                entry.setLocalPath(localPath);
            }
        } else {
            MusicEntry downloadMusic = MusicDownloader.getInstance().findEntry(entry.getMusicUrl());
            if (downloadMusic != null) {
                entry.setProgress(downloadMusic.getProgress());
                entry.setState(downloadMusic.getState());
            }
        }

        // An entry matching the playing url while the host plays gets music state 1; nothing here
        // resets it to another value.
        String playingUrl = activityHolder.getPlayingUrl();
        if (!TextUtils.isEmpty(playingUrl)
                && MusicListRecyclerViewAdapter.isSameMusic(playingUrl, entry)
                && activityHolder.isPlaying()) {
            entry.setMusicState(1);
        }
    }

    @Override
    public void onStart(MusicEntry entry) {
        // Download callbacks only redraw the row for the entry the downloader reports.
        adapter.updateEntry(entry);
    }

    @Override
    public void onFail(MusicEntry entry, String msg) {
        adapter.updateEntry(entry);
    }

    @Override
    public void onProgress(MusicEntry entry, int progress) {
        adapter.updateEntry(entry);
    }

    @Override
    public void onComplete(MusicEntry entry, String url) {
        // A finished download is handed straight to the host's play before its row is redrawn.
        activityHolder.play(entry);
        adapter.updateEntry(entry);
    }

    @MessageBinding
    public void onMusicPrepareEvent(MusicUrlHolder w) {
        // The adapter is null until initView runs, so messages that arrive earlier, and holders
        // with empty values, are dropped.
        if (adapter == null || w == null || TextUtils.isEmpty(w.value)) {
            return;
        }
        // Prepare sets music state 2 for the matching rows, start sets 1 and pause sets 0.
        adapter.updateMusicState(w.value, 2);
    }

    @MessageBinding
    public void onMusicStartEvent(MusicNameHolder w) {
        if (adapter == null || w == null || TextUtils.isEmpty(w.value)) {
            return;
        }
        adapter.updateMusicState(w.value, 1);
    }

    @MessageBinding
    public void onMusicPauseEvent(MusicIdHolder w) {
        if (adapter == null || w == null || TextUtils.isEmpty(w.value)) {
            return;
        }
        adapter.updateMusicState(w.value, 0);

    }

    @MessageBinding
    public void onMusicApplyEvent(PicUrlHolder w) {
        if (adapter == null || w == null || TextUtils.isEmpty(w.value)) {
            return;
        }
        // Apply and unapply both go to updateDownloadState, with true and false in that order.
        adapter.updateDownloadState(w.value, true);
    }

    @MessageBinding
    public void onMusicUnApplyEvent(CoverUrlHolder w) {
        if (adapter == null || w == null || TextUtils.isEmpty(w.value)) {
            return;
        }
        adapter.updateDownloadState(w.value, false);
    }
}
